/*
 * Asks the system to confirm the device credential and parks the result in a static field until
 * the activity result with request code 4712 arrives. A device without a secure lock answers
 * "unavailable" at once; a second request before the first returns replaces the parked result.
 */
package unnamed;

import android.app.*;

public final class DeviceLockHandler {
    public static ChannelResult pendingResult;

    static void authenticate(Activity activity, MethodCall call, ChannelResult result) {
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        if (!keyguard.isDeviceSecure()) {
            result.success("unavailable");
            return;
        }
        pendingResult = result;
        activity.startActivityForResult(keyguard.createConfirmDeviceCredentialIntent(call.argument("title"), call.argument("description")), 4712);
    }
}
