/*
 * Draws a small square badge image on a host view's canvas after Glide loads it.
 * setSuperscriptInfo hides the badge and starts a load into one SimpleTarget sized to the badge.
 * When the bitmap arrives, the callback wraps it in a drawable, enables drawing and invalidates
 * the host, so the host's next draw pass calls draw. An empty URL leaves the current badge state
 * unchanged.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

public class FlagElement implements UIElement {

    private Context mContext;
    private GlideImageManager manager;
    private View mHost;
    private BitmapDrawable drawable;
    private Rect mRect;
    private boolean isDraw;
    private int size;
    private SimpleTarget<Bitmap> simpleTarget;

    public FlagElement(Context context,View host) {
        mContext = context;
        mHost = host;
        // The badge is 24dp square, placed at the host's top-left corner by mRect.
        size = Utils.dip2px(context.getApplicationContext(), 24);
        mRect =  new Rect(0, 0, size, size);
        manager = GlideImageManager.getInstance();
    }


    public void setSuperscriptInfo(String superscriptUrl){
        if (!TextUtils.isEmpty(superscriptUrl)) {
            // Hides the old drawable until the new bitmap arrives, so a stale badge is not painted
            // during a reload.
            isDraw = false;
            if (simpleTarget == null) {
                simpleTarget = new SimpleTarget<Bitmap>(size, size) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null bitmap leaves the badge hidden.
                        if(resource != null){
                            drawable = new BitmapDrawable(mContext.getResources(), resource);
                            isDraw = true;
                            mHost.invalidate();
                        }
                    }
                };
            }
            manager.loadImageAsBitmap(mContext, superscriptUrl, simpleTarget);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        if (isDraw) {
            drawable.setBounds(mRect);
            drawable.draw(canvas);
        }
    }
}
