package com.albetor.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The SDK's entry for opening HTTP connections; it opens the connection it is given.
 */
public class HttpInstrumentation {

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
