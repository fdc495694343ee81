/*
 * Serves getHeight with the last reported logical height and, on each insets dispatch, reports the
 * keyboard height first.
 */
package unnamed;

import android.view.*;

public final class KeyboardListener implements MethodCallHandler, View.OnApplyWindowInsetsListener {
    KeyboardHandler handler;

    public KeyboardListener(KeyboardHandler handler) {
        this.handler = handler;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (call.method.equals("getHeight")) {
            result.success(handler.height);
        } else {
            result.notImplemented();
        }
    }

    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        handler.report(KeyboardHandler.keyboardPixels(insets));
        // Calling the view's own onApplyWindowInsets keeps its normal insets handling, which a set
        // listener otherwise replaces.
        return view.onApplyWindowInsets(insets);
    }
}
