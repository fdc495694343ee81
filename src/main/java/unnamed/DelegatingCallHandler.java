/*
 * Passes each call and its result straight to the wrapped handler.
 */
package unnamed;

public final class DelegatingCallHandler implements MethodCallHandler {
    MethodCallHandler handler;

    public DelegatingCallHandler(MethodCallHandler handler, int index) {
        this.handler = handler;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        handler.onMethodCall(call, result);
    }
}
