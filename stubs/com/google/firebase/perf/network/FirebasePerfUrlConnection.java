// Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served): opens the connection unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;

public class FirebasePerfUrlConnection {

    // The content as a stream, which is what Android's URLConnection hands out for it.
    public static Object getContent(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    public static Object instrument(Object connection) {
        // Returned unwrapped; Firebase returns an instrumenting wrapper.
        return connection;
    }
}
