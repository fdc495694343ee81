/*
 * Answers three unrelated channel calls from one class, each accepted only when the instance's
 * index matches: it returns the ANDROID_ID setting, hands a credential check to DeviceLockHandler,
 * or toggles the window's secure flag. Any other method, or a known method on the wrong index,
 * gets notImplemented.
 */
package unnamed;

import android.provider.Settings;
import android.view.WindowManager;

import com.briredor.app.MainActivity;

/** The index picks the channel: 0 identity, 1 device lock, 2 secure. */
public final class ActivityCallHandler implements MethodCallHandler {
    MainActivity activity;
    int index;

    public ActivityCallHandler(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (index == 0 && call.method.equals("getDeviceId")) {
            result.success(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } else if (index == 1 && call.method.equals("authenticate")) {
            DeviceLockHandler.authenticate(activity, call, result);
        } else if (index == 2 && call.method.equals("setSecure")) {
            // The mask is always FLAG_SECURE, so Boolean true sets it while false, null or any
            // other argument clears it, and other window flags stay untouched.
            activity.getWindow().setFlags(Boolean.TRUE.equals(call.arguments) ? WindowManager.LayoutParams.FLAG_SECURE : 0, WindowManager.LayoutParams.FLAG_SECURE);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
