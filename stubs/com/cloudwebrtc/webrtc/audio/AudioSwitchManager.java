/*
 * bluetoothAllowed here only sets a flag tests read.
 */
package com.cloudwebrtc.webrtc.audio;

/** Stand-in for flutter_webrtc's audio router. */
public final class AudioSwitchManager {
    public static AudioSwitchManager instance;
    public boolean bluetooth;

    public void bluetoothAllowed() {
        bluetooth = true;
    }
}
