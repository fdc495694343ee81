/*
 * Converts keyboard heights from pixels to logical units and tells Dart only when the value
 * changes; height keeps the last value sent, and channel must be set before the first report.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

import com.briredor.app.MainActivity;

public final class KeyboardHandler {
    MainActivity activity;
    public PlatformChannel channel;
    double height;

    public KeyboardHandler(MainActivity activity) {
        this.activity = activity;
    }

    static int keyboardPixels(WindowInsets insets) {
        // Before Android 11 the keyboard is the bottom system inset above the stable one, clamped
        // at 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? insets.getInsets(WindowInsets.Type.ime()).bottom
                : Math.max(0, insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom());
    }

    void report(int pixels) {
        // e.g. 200 pixels at xhdpi, density 2.0, gives 100.0.
        double logical = pixels / activity.getResources().getDisplayMetrics().density;
        if (logical != height) {
            height = logical;
            channel.invokeMethod("height", logical, null);
        }
    }
}
