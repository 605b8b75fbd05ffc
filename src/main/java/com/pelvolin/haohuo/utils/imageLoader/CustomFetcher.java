/*
 * Opens an HTTP connection for a GlideUrl, copies the GlideUrl's headers onto it, waits for the
 * answer and hands Glide the response stream. cleanup later closes that stream and then the
 * connection. cancel only raises a flag, which loadData checks once, after connect() returns.
 */
package com.pelvolin.haohuo.utils.imageLoader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Fetches the bytes of a GlideUrl over HTTP, sending the GlideUrl's headers. Any answer other than
 * 2xx fails the load.
 */
public class CustomFetcher implements DataFetcher<InputStream> {

    private static final int TIMEOUT_MS = 15000;

    private final GlideUrl url;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * Volatile so a cancel made on another thread is seen by loadData.
     */
    private volatile boolean cancelled;

    public CustomFetcher(GlideUrl url) {
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        connection = (HttpURLConnection) url.toURL().openConnection();
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.connect();
        // A cancel seen here ends the load with null before the response code is read.
        if (cancelled) {
            return null;
        }
        int code = connection.getResponseCode();
        // Integer division keeps only the hundreds digit: 200 and 204 give 2 and pass, while 304
        // gives 3 and 404 gives 4, and both throw.
        if (code / 100 != 2) {
            throw new IOException("Request failed " + code + ": " + connection.getResponseMessage());
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        // The stream is null when loadData threw or returned early; the connection is still
        // disconnected below.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Nothing left to release.
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getId() {
        // Glide uses this cache key as the id of the data, so two GlideUrls with the same key are
        // cached as one result.
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
