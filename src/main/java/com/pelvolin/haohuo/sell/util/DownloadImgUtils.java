/*
 * Saves a remote image into the SellCons.imgPath folder after the user confirms in a dialog.
 * showSaveImageDialog builds a CustomDialog from a layout whose save button dismisses it and calls
 * saveImages. That asks GlideImageManager for a bitmap asynchronously, and the callback hands a
 * loaded bitmap to saveBitmap, which writes it as a PNG named after the last segment of the URL.
 * Each stage reports progress or failure to the user through short toasts.
 */
package com.pelvolin.haohuo.sell.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImgUtils {

    /**
     * Created lazily by getInstances; the object holds no other state.
     */
    static DownloadImgUtils instances;

    public static DownloadImgUtils getInstances() {
        if (instances == null) {
            instances = new DownloadImgUtils();
        }
        return instances;
    }

    public void showSaveImageDialog(final Context mContext, final String url) {
        // Any exception while inflating or showing the dialog is only printed, so no dialog
        // appears and the caller is not told.
        try {
            final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            final View view = LayoutInflater.from(mContext).inflate(R.layout.sell_save_images_dailog, null);
            builder.setView(view);
            builder.setTitleVisible(false);
            builder.setCancelable(true);
            final Dialog dialog = builder.create();
            view.findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveImages(mContext, url);
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImages(final Context mContext, final String url) {
        // Glide delivers the result later through this target; a null bitmap is dropped without a
        // toast.
        GlideImageManager.getInstance().loadImageAsBitmap(mContext, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    saveBitmap(mContext, resource, url);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                JPUtils.getInstance().showShort("图片保存失败,请稍候重试", mContext);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Shown when loading begins, before it is known whether the bitmap will arrive.
                JPUtils.getInstance().showShort("正在为您下载图片，请稍候", mContext);
            }
        });
    }

    /**
     * The bitmap is always encoded as PNG, whatever extension the URL's name carries; for PNG the
     * quality value 100 has no effect.
     */
    public void saveBitmap(final Context mContext, Bitmap bm, final String url) {
        try {
            String imgPath = getImageFileName(url);
            // The folder is created only when a name was derived; mkdirs also makes any missing
            // parent folders.
            if (!TextUtils.isEmpty(imgPath)) {
                File dirPath = new File(SellCons.imgPath);
                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }
            }
            File f = new File(SellCons.imgPath, imgPath);
            // An earlier file with the same name is deleted, so saving the same URL twice
            // overwrites the first copy.
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            JPUtils.getInstance().showShort("图片保存成功，图片保存在" + SellCons.imgPath, mContext);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            JPUtils.getInstance().showShort("图片保存失败,请稍候重试", mContext);
        } catch (IOException e) {
            e.printStackTrace();
            JPUtils.getInstance().showShort("图片保存失败,请稍候重试", mContext);
        }
    }

    /**
     * Returns everything from the last slash on, keeping the slash: "img/cat.png" gives
     * "/cat.png", which File then places inside the target folder. A string without a slash makes
     * substring(-1) throw; the exception is swallowed and "" is returned, as it is for null or
     * empty input.
     */
    public String getImageFileName(String pathAndName) {
        String imageName = "";
        try {
            if (!TextUtils.isEmpty(pathAndName)) {
                int start = pathAndName.lastIndexOf("/");
                imageName = pathAndName.substring(start);
            }
        } catch (Exception e) {

        }
        return imageName;
    }
}
