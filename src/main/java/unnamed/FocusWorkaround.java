/*
 * Data for the refocus runnable: the activity and the view id to focus.
 */
package unnamed;

import com.briredor.app.MainActivity;

public final class FocusWorkaround {
    public MainActivity activity;
    public int viewId;
    public FocusProxyView focusView;
    public boolean refocus;
}
