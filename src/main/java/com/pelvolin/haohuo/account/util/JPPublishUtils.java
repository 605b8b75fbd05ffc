/*
 * Starts camera capture or gallery selection from a held activity, whose onActivityResult later
 * receives the request code TAKE_PHOTE or SELECT_GALLERY_PHOTO. For capture, an empty MediaStore
 * image row is inserted first and its Uri is handed to the camera as the output target. The same
 * Uri is returned so the caller can read the picture once the result arrives.
 */
package com.pelvolin.haohuo.account.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.SimpleDateFormat;

public class JPPublishUtils {
    public static final String TAG = "JPPublishUtils";
    public static final int TAKE_PHOTE = 1;
    public static final int SELECT_GALLERY_PHOTO = 2;
    private Uri photoUri;
    private Activity mActivity;
    private Context mContext;

    public JPPublishUtils(Activity activity) {
        this.mActivity = activity;
        mContext = activity.getBaseContext();
    }

    /**
     * 描述：拍照，返回拍照的图片路径
     *
     * @return photoUri
     */
    public Uri doTakePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The row's title is the current time formatted to the second.
            String filename = simpleDateFormat.format(System.currentTimeMillis());
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(MediaStore.Images.Media.TITLE, filename);
            photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            mActivity.startActivityForResult(intent, TAKE_PHOTE);
        } else {
            Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
        // When storage is not mounted only the toast is shown and photoUri keeps its earlier
        // value, which is null if no capture was started before.
        return photoUri;
    }

    /**
     * 描述：从相册中获取
     */
    public void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, SELECT_GALLERY_PHOTO);
    }

}
