// Stands in for the CometChat SDK's call settings: which call session to join and how to start in it.
package com.cometchat.pro.core;

import android.app.Activity;
import android.widget.RelativeLayout;

public class CallSettings {
    private final String sessionId;
    private final boolean audioMuted;
    /**
     * The audio-only, recording and video-muted choices are kept but never applied here, while the
     * SDK applies them when the call session starts.
     */
    private final boolean audioOnly;
    private final boolean recordingOnStart;
    private final boolean videoMuted;

    private CallSettings(CallSettingsBuilder builder) {
        sessionId = builder.sessionId;
        audioMuted = builder.audioMuted;
        audioOnly = builder.audioOnly;
        recordingOnStart = builder.recordingOnStart;
        videoMuted = builder.videoMuted;
    }

    String getSessionId() {
        return sessionId;
    }

    boolean isAudioMuted() {
        return audioMuted;
    }

    public static class CallSettingsBuilder {
        private String sessionId;
        private boolean audioMuted;
        private boolean audioOnly;
        private boolean recordingOnStart;
        private boolean videoMuted;

        // The activity and the view would host the call's media; there is none here.
        public CallSettingsBuilder(Activity activity, RelativeLayout view) {
        }

        public CallSettingsBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public CallSettingsBuilder startWithAudioMuted(boolean audioMuted) {
            this.audioMuted = audioMuted;
            return this;
        }

        public CallSettingsBuilder setAudioOnlyCall(boolean audioOnly) {
            this.audioOnly = audioOnly;
            return this;
        }

        public CallSettingsBuilder startRecordingOnCallStart(boolean recordingOnStart) {
            this.recordingOnStart = recordingOnStart;
            return this;
        }

        public CallSettingsBuilder startWithVideoMuted(boolean videoMuted) {
            this.videoMuted = videoMuted;
            return this;
        }

        public CallSettings build() {
            return new CallSettings(this);
        }
    }
}
