/*
 * The easing curve shared by keyboard animations, a cubic with control points (0.2, 0) and (0, 1).
 */
package unnamed;

import android.view.animation.PathInterpolator;

public final class InsetsAnimationImpl {
    public static PathInterpolator interpolator = new PathInterpolator(0.2f, 0f, 0f, 1f);
}
