package unnamed;

/** Stand-in for Flutter's reply to Dart: it keeps the answer. */
public class ChannelResult {
    public Object answer;

    public void success(Object result) {
        answer = result;
    }

    /**
     * Drops message and details, unlike Flutter.
     */
    public void error(String code, String message, Object details) {
        answer = code;
    }

    public void notImplemented() {
        answer = "notImplemented";
    }
}
