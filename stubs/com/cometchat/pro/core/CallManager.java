// Stands in for the CometChat SDK's call manager: the audio output and mute state of the call in progress. There is
// no audio device behind it, so only the speaker and the earpiece are offered.
package com.cometchat.pro.core;

import com.cometchat.pro.models.AudioMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private static final List<String> MODES = Arrays.asList("SPEAKER", "EARPIECE");

    private volatile String audioMode = "EARPIECE";
    private volatile boolean audioMuted;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void setAudioMode(String mode) {
        if (MODES.contains(mode)) {
            audioMode = mode;
        }
    }

    public void getAudioOutputModes(CometChat.CallbackListener<List<AudioMode>> listener) {
        CometChat.request(listener, () -> {
            List<AudioMode> modes = new ArrayList<>();
            for (String mode : MODES) {
                modes.add(new AudioMode(mode, mode.equals(audioMode)));
            }
            return modes;
        });
    }

    /**
     * This only records the flag and mutes no microphone, unlike the SDK, which mutes the local
     * audio of the call in progress.
     */
    public void muteAudio(boolean muted) {
        audioMuted = muted;
    }
}
