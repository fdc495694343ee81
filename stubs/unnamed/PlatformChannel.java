package unnamed;

/** Stand-in for Flutter's method channel. */
public final class PlatformChannel {
    EngineMessenger messenger;
    String name;

    public PlatformChannel(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /**
     * Only records the call; callback never runs.
     */
    public void invokeMethod(String method, Object arguments, ChannelResult callback) {
        messenger.sent.add(new Object[]{name, method, arguments});
    }
}
