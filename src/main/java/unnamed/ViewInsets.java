/*
 * Installs the keyboard listener as the view's insets listener and also stores it under a view
 * tag.
 */
package unnamed;

import android.view.View;

import com.briredor.app.R;

public final class ViewInsets {
    /** The view's one insets listener also runs the tagged animation listener. */
    public static void setInsetsListener(View view, KeyboardListener listener) {
        view.setTag(R.id.tag_on_apply_window_listener, listener);
        // The animation listener's returned insets are discarded; the view gets only the keyboard
        // listener's result.
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            Object animation = v.getTag(R.id.tag_window_insets_animation_callback);
            if (animation != null) {
                ((InsetsAnimationListener) animation).onApplyWindowInsets(v, insets);
            }
            return listener.onApplyWindowInsets(v, insets);
        });
    }
}
