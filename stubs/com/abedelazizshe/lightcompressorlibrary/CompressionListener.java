// Stand-in for LightCompressor's CompressionListener (not served).
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {

    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
