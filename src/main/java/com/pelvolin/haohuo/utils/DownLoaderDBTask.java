package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvolin.haohuo.basic.core.net.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a newer region database (setting/init config.addr.downloadurl) into targetDir, then
 * puts it in place of the address.db that JPAddDBManager opens. ConfigPrefs records the outcome,
 * so setting/init stores the new version only after a successful copy.
 */
public class DownLoaderDBTask extends AsyncTask<Object, Object, Object> {

    private static final String TAG = "DownLoaderDBTask";
    private static final String DB_NAME = "address.db";

    private final String downloadUrl;
    private final String targetDir;
    private final Context context;

    public DownLoaderDBTask(String downloadUrl, String targetDir, Context context) {
        this.downloadUrl = downloadUrl;
        this.targetDir = targetDir;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Object doInBackground(Object... params) {
        File downloaded = new File(targetDir, DB_NAME);
        boolean success = new HttpRequest(downloadUrl).download(null, downloaded.getAbsolutePath())
                && copy(downloaded, context.getDatabasePath(DB_NAME));
        JPLog.i(TAG, "address db from " + downloadUrl + " installed=" + success);
        if (success) {
            // The database now in place is the downloaded one; no bundled copy may replace it.
            ConfigPrefs.getInstance(context).setIsCopyAddressDb(true);
        }
        ConfigPrefs.getInstance(context).setIsCopySuccessDb(success);
        downloaded.delete();
        return success;
    }

    private boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            to.getParentFile().mkdirs();
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            JPLog.e(TAG, "copy address db", e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
