/*
 * Checked exception for audio failures that concern the UI, built from a message or a cause.
 */
package com.galrolix.framework.audio;

public class GalrolixAudioUIException extends Exception {
    public GalrolixAudioUIException(String message) {
        super(message);
    }
    public GalrolixAudioUIException(Exception e) {
        super(e);
    }
}
