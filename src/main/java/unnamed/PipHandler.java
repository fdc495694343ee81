/*
 * Enters picture-in-picture on request and, on Android 12 and later, turns the system's automatic
 * entry on or off. autoEnter records the last setting on every version, even where it is not
 * passed to the system.
 */
package unnamed;

import android.app.PictureInPictureParams;
import android.os.Build;

import com.briredor.app.MainActivity;

public final class PipHandler implements MethodCallHandler {
    MainActivity activity;
    public PlatformChannel channel;
    public boolean autoEnter;

    public PipHandler(MainActivity activity) {
        this.activity = activity;
    }

    public boolean enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 the params form reports whether entry succeeded; the older call
            // returns nothing, so true is assumed.
            return activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
        activity.enterPictureInPictureMode();
        return true;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (call.method.equals("enter")) {
            result.success(enterPip());
        } else if (call.method.equals("setAutoEnter")) {
            // Anything but Boolean true, including null, turns auto-entry off.
            autoEnter = Boolean.TRUE.equals(call.arguments);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                activity.setPictureInPictureParams(new PictureInPictureParams.Builder().setAutoEnterEnabled(autoEnter).build());
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
