/*
 * Checked exception for audio playback failures, built from a message or a cause.
 */
package com.galrolix.framework.audio;

public class GalrolixAudioException extends Exception {
    public GalrolixAudioException(String message) {
        super(message);
    }
    public GalrolixAudioException(Exception e) {
        super(e);
    }
}
