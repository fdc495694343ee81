/*
 * A focusable view that hands text-editor checks and input connections to the Flutter view, so the
 * keyboard keeps talking to Flutter while this view holds focus.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.*;

import com.briredor.app.MainActivity;

public final class FocusProxyView extends View {
    View flutterView;

    public FocusProxyView(MainActivity activity, View flutterView) {
        super(activity);
        this.flutterView = flutterView;
        setFocusableInTouchMode(true);
    }

    public boolean onCheckIsTextEditor() {
        return flutterView.onCheckIsTextEditor();
    }

    public InputConnection onCreateInputConnection(EditorInfo info) {
        return flutterView.onCreateInputConnection(info);
    }
}
