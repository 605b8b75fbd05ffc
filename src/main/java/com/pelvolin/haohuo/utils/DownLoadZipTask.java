/*
 * Downloads a zip file from a URL into a target directory and extracts it there, running on a
 * background thread as a MyAsyncTask. download() sets fileName and mZipFile, and unzip() reads
 * mZipFile, so the two must run in that order. If download failed before mZipFile was set, unzip()
 * catches the resulting exception and returns false. The zip is deleted after a full extraction,
 * so the next run downloads it again.
 */
package com.pelvolin.haohuo.utils;

import com.pelvolin.lib.utils.MyAsyncTask;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Instrumented
public class DownLoadZipTask extends MyAsyncTask<Void, Void, Boolean> {

    private static final String TAG = "";
    private URL mUrl;
    private String url;
    private String targetDir;
    private String fileName;
    private File mZipFile;

    public DownLoadZipTask(String url, String targetDir, CallBack< Boolean > callBack) {
        super(callBack);
        this.url = url;
        this.targetDir = targetDir;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Both steps always run; the task's result is the unzip outcome only, and download's
        // result is only logged.
        boolean download = download();
        boolean unzip = unzip();
        JPLog.i(TAG, "download=" + download+", unzip="+unzip);
        return unzip;
    }

    // 下载或者是更新
    private boolean download() {
        JPLog.i(TAG, "download start!");
        int bytesCopied = 0;
        int length = 0;
        try {
            mUrl = new URL(url);
            // The local name is the last segment of the URL path, e.g. .../res/a.zip is saved as
            // targetDir/a.zip.
            File tmp = new File(mUrl.getFile());
            fileName = tmp.getName();
            File dir = new File(targetDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mZipFile = new File(targetDir, fileName);
            URLConnection connection = !(mUrl instanceof URL) ? (URLConnection) mUrl.openConnection()
                    : HttpInstrumentation.openConnection((URL) mUrl);
            // getContentLength gives -1 when the server sends no length.
            length = connection.getContentLength();
            // An existing file whose size equals the reported length counts as already downloaded;
            // with length -1 this can never match.
            if (mZipFile.exists() && length == mZipFile.length()) {
                JPLog.i(TAG, "file " + mZipFile.getName() + " already exits!!");
                return true;
            }
            InputStream mInputStream = connection.getInputStream();
            FileOutputStream mOutputStream = new ProgressReportingOutputStream(mZipFile);
            bytesCopied = copy(mInputStream, mOutputStream);
            if (bytesCopied != length && length != -1) {
                JPLog.i(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
            }
            mOutputStream.close();
        } catch (Exception e) {
            JPLog.i(TAG, "Download Exception " + e);
            e.printStackTrace();
        }
        JPLog.i(TAG, "length=" + length+",bytesCopied="+bytesCopied);
        boolean isSuccess = false;
        // Success needs a non-empty body whose byte count equals Content-Length, so a response of
        // unknown length (-1) reports failure even when copied fully.
        if (bytesCopied != 0 && bytesCopied == length) {
            isSuccess = true;
            JPLog.i(TAG, "Download complete!");
        }
        return isSuccess;
    }

    //解压
    private boolean unzip() {
        JPLog.i(TAG, "unzip start!");
        boolean isSuccess = true;
        ZipFile mZip = null;
        try {
            File file = mZipFile;
            mZip = new ZipFile(file);
            getOriginalSize(mZip);
            // The trailing separator makes the prefix check match whole directory names: with
            // target /data/out, a path /data/out2/x does not start with /data/out/.
            final String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            final Enumeration<? extends ZipEntry> entries = mZip.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                // Directory entries are skipped; the folders they need are created from each
                // file's parent below.
                if (entry.isDirectory()) {
                    continue;
                }
                final File destination = new File(targetDir, entry.getName());
                // skip entries that would end up outside the target directory
                if (!destination.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (!destination.getParentFile().exists()) {
                    JPLog.e(TAG, "makeDirs=" + destination.getParentFile().getAbsolutePath());
                    destination.getParentFile().mkdirs();
                }
                // Existing files are replaced rather than appended to.
                if (destination.exists()) {
                    destination.delete();
                }
                ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(destination);
                long size = copy(mZip.getInputStream(entry), outStream);
                outStream.close();
                // getSize is -1 when the zip does not record it, and then no check is made. A
                // short copy deletes that file and throws, which stops the remaining entries and
                // leaves the zip in place.
                if (entry.getSize() >= 0 && size != entry.getSize()) {
                    destination.delete();
                    throw new IOException("Incomplete entry " + entry.getName());
                }
            }
            // Reached only when every entry has been extracted.
            mZipFile.delete();
        } catch (Exception e) {
            JPLog.i(TAG, "Upzip Exception " + e);
            isSuccess = false;
            e.printStackTrace();
        } finally {
            if (mZip != null) {
                try {
                    mZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isSuccess) {
            JPLog.i(TAG, "Upzip complete!");
        }
        return isSuccess;
    }


    /**
     * Adds up the declared uncompressed sizes of all entries and ignores those of unknown size
     * (-1).
     */
    private long getOriginalSize(ZipFile file) {
        Enumeration< ? extends ZipEntry> entries = file.entries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            final long size = entry.getSize();
            if (size >= 0) {
                originalSize += size;
            }
        }
        return originalSize;
    }

    // inputstream 拷进去 outputStream
    private int copy(InputStream input, OutputStream output) {
        int BUFFER_SIZE = 8 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * A FileOutputStream whose write only delegates; opening it truncates any existing file.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {
        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
        }
    }
}
