/*
 * Reports the system font scale as a double, e.g. 1.5f gives 1.5; the index is not kept and every
 * other method gets notImplemented.
 */
package unnamed;

import android.content.res.Resources;

public final class IndexedCallHandler implements MethodCallHandler {
    public IndexedCallHandler(int index) {
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (call.method.equals("getFontScale")) {
            result.success((double) Resources.getSystem().getConfiguration().fontScale);
        } else {
            result.notImplemented();
        }
    }
}
