/*
 * Passes pixel heights from insets animations on to KeyboardHandler.report.
 */
package unnamed;

public final class KeyboardInsetsCallback {
    KeyboardHandler handler;

    public KeyboardInsetsCallback(KeyboardHandler handler) {
        this.handler = handler;
    }

    void onProgress(int pixels) {
        handler.report(pixels);
    }
}
