/*
 * Animates the keyboard height itself from plain insets changes: each change to a new height runs
 * a ValueAnimator from the last height to the new one and reports every step to the callback. The
 * insets are returned unchanged.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.*;

public final class InsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    KeyboardInsetsCallback callback;
    int pixels;

    public InsetsAnimationListener(View view, KeyboardInsetsCallback callback) {
        this.callback = callback;
    }

    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int from = pixels;
        // pixels starts at 0, so e.g. insets of 0 then 200 animate 0 to 200, while a repeat of 200
        // starts nothing.
        if (from != (pixels = KeyboardHandler.keyboardPixels(insets))) {
            ValueAnimator animator = ValueAnimator.ofInt(from, pixels);
            animator.setInterpolator(InsetsAnimationImpl.interpolator);
            animator.addUpdateListener(step -> callback.onProgress((Integer) step.getAnimatedValue()));
            animator.start();
        }
        return insets;
    }
}
