package com.pelvolin.haohuo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Images kept on the SD card under JPAPP.imgPath, one file per image URL (named by the URL's MD5),
 * and the Base64 form of a picked picture.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /** Longest side of a picture turned into text by bitmapToString. */
    private static final int MAX_SIDE = 480;

    private ImageUtil() {
    }

    private static File localFile(String url) {
        return new File(JPAPP.imgPath, Utils.toMd5(url));
    }

    /**
     * Stores bitmap as the local copy of the image at url.
     */
    public static void saveBitToSd(Bitmap bitmap, String url) {
        File file = localFile(url);
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            JPLog.e(TAG, "saveBitToSd# " + url, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The local copy saved for url, or null when there is none.
     */
    public static Bitmap getBitmapFromLocal(String url) {
        File file = localFile(url);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The picture at filePath, scaled down to at most MAX_SIDE pixels a side, as Base64 JPEG text;
     * "" when it cannot be decoded.
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
