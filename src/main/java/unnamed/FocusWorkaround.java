package unnamed;

import android.view.View;

public final class FocusWorkaround {
    public Object activity;
    public int viewId;
    public View focusView;
    public boolean refocus;
}
