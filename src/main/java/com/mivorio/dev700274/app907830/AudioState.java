/*
 * Names the audio service's playback states; only Paused is defined, and broadcasts carry it by
 * name.
 */
package com.mivorio.dev700274.app907830;

/**
 * States of the audio service.
 */
public final class AudioState {

    public enum PlaybackState {
        Paused
    }
}
