/*
 * Answers insets visibility queries, natively from Android 11; earlier it only knows the keyboard,
 * so type 8 is visible when keyboardPixels is above 0 and every other type is false.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

public final class WindowInsetsState {
    public WindowInsetsState impl = this;
    WindowInsets insets;

    WindowInsetsState(WindowInsets insets) {
        this.insets = insets;
    }

    public boolean isVisible(int type) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? insets.isVisible(type) : type == 8 && KeyboardHandler.keyboardPixels(insets) > 0;
    }
}
