/*
 * Wraps the view's root window insets, giving null when the view is not attached to a window.
 */
package unnamed;

import android.view.*;

public final class InsetsReader {
    public static WindowInsetsState getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsState(insets);
    }
}
