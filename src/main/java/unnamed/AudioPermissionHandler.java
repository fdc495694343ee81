/*
 * Lets the audio router use Bluetooth once BLUETOOTH_CONNECT is held. On Android 12 and later
 * without the grant, the result is parked in pendingResult and the system is asked under request
 * code 4713, so the answer comes only with that permission result.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import com.briredor.app.MainActivity;
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

public final class AudioPermissionHandler {
    static final String CONNECT = "android.permission.BLUETOOTH_CONNECT";
    MainActivity activity;
    public ChannelResult pendingResult;

    public AudioPermissionHandler(MainActivity activity) {
        this.activity = activity;
    }

    void request(ChannelResult result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && activity.checkSelfPermission(CONNECT) != PackageManager.PERMISSION_GRANTED) {
            pendingResult = result;
            activity.requestPermissions(new String[]{CONNECT}, 4713);
            return;
        }
        // Before Android 12 this runtime permission does not exist, so the router is told at once
        // and the call answers true.
        AudioSwitchManager.instance.bluetoothAllowed();
        result.success(true);
    }
}
