package unnamed;

import java.util.Map;

/** Stand-in for Flutter's method call. */
public final class MethodCall {
    public String method;
    public Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Non-map arguments give null; Flutter throws.
     */
    public <T> T argument(String key) {
        return arguments instanceof Map ? (T) ((Map) arguments).get(key) : null;
    }
}
