// Stand-in for React Native's UiThreadUtil (com.facebook.react.bridge; only a far larger 2016 AAR is served): runs work on the main looper.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
