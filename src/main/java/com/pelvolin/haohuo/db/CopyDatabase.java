package com.pelvolin.haohuo.db;

import android.content.Context;

import com.pelvolin.haohuo.utils.ConfigPrefs;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the region database shipped in assets (address.db: table addr with addr_id, addr_info
 * and addr_pid, read by JPAddDBManager) into the app's database directory.
 */
public class CopyDatabase {

    private static final String DB_NAME = "address.db";

    private final Context mContext;

    public CopyDatabase(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Copies only when the database is not there yet.
     */
    public void copyDatabase() {
        copyDatabase(false);
    }

    /**
     * Copies when overwrite is true or the database is not there yet, and then records the copy
     * in ConfigPrefs (isCopyAddressDb).
     */
    public void copyDatabase(boolean overwrite) {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        if (!overwrite && dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getAssets().open(DB_NAME);
            out = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ConfigPrefs.getInstance(mContext).setIsCopyAddressDb(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
