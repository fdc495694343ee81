package unnamed;

import java.util.*;

/** Stand-in for Flutter's messenger: handlers by channel, and calls sent to Dart. */
public final class EngineMessenger {
    public Map<String, MethodCallHandler> handlers = new HashMap<>();
    public List<Object[]> sent = new ArrayList<>();
}
