/*
 * On Android 11 and later, feeds the keyboard height in pixels to the callback on every frame of a
 * system insets animation. The continue-on-subtree mode lets child views still see the animation,
 * and the insets pass on unchanged.
 */
package unnamed;

import android.view.*;

import java.util.List;

public final class InsetsAnimationApi30 {
    public static void setCallback(View view, KeyboardInsetsCallback callback) {
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> animations) {
                callback.onProgress(KeyboardHandler.keyboardPixels(insets));
                return insets;
            }
        });
    }
}
