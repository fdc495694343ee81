/*
 * Starts the phone-number picker and stores the result in the shared handler until the activity
 * result with request code 4711 returns. takeNumber hands the stored number over once and then
 * clears it, so a second take gives null.
 */
package unnamed;

public final class HintCallHandler implements MethodCallHandler {
    PhoneHintHandler handler;

    public HintCallHandler(PhoneHintHandler handler, int index) {
        this.handler = handler;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (call.method.equals("request")) {
            handler.pendingResult = result;
            handler.activity.startActivityForResult(new PhoneHintClient(handler.activity, new ClientOptions()).getPickerIntent(), 4711);
        } else if (call.method.equals("takeNumber")) {
            result.success(handler.number);
            handler.number = null;
        } else {
            result.notImplemented();
        }
    }
}
