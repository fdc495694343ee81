/*
 * Holds one EngineMessenger, reached as c.k0.
 */
package io.flutter.embedding.engine;

import unnamed.EngineMessenger;

/** Stand-in for the Flutter engine. */
public final class FlutterEngine {
    public Executor c = new Executor();

    public static final class Executor {
        public EngineMessenger k0 = new EngineMessenger();
    }
}
