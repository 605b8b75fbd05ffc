/*
 * Paints a network image into a fixed rectangle on a host view's canvas using Glide.
 * setDrawPosition sets the rectangle. setShowUrl starts a load whose callbacks store the bitmap
 * and invalidate the host. draw then scales whatever bitmap is current into the rectangle.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;

/**内容短图片的element
 * Canvas
 */
public class ShortImagetElement implements UIElement{

    RectF rectF;

    Bitmap  loaddingBitmap;
    Bitmap  loadBitmap;

    int top;
    int left;
    int right;
    int bottom;
    String url;

    Paint mPaint;
    SimpleTarget simpleTarget;
    View host;

    public ShortImagetElement(View host){
        mPaint = new Paint();
        this.host = host;
        rectF = new RectF();
    }

    public void setDrawPosition(int left,int top,int right,int bottom){
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;

        rectF.bottom = bottom;
        rectF.left = left;
        rectF.right = right;
        rectF.top = top;
    }

    /**
     * 加载图片，加载开始时先绘制loadding图
     * @param url
     */
    public void setShowUrl(String url,int width,int height){
        this.url = url;
        // The target and the loading bitmap are created only once, so the width and height passed
        // on the first call set the request size for every later url.
        if(simpleTarget == null){
            loaddingBitmap = BitmapFactory.decodeResource(host.getResources(),R.drawable.default_pic);
            simpleTarget = new SimpleTarget<Bitmap>(width,height) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    loadBitmap = resource;

                    host.invalidate();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // When a load starts, the default picture replaces any earlier image until the
                    // new one arrives.
                    loadBitmap = loaddingBitmap;
                    host.invalidate();
                }
            };
        }
        Glide.with(host.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .fitCenter()
                .into(simpleTarget);

    }



    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        // Draws nothing before the first load starts. It uses the paint passed in, which shadows
        // the field of the same name.
        if(loadBitmap!=null)
            canvas.drawBitmap(loadBitmap,null,rectF,mPaint);
    }
}
