/*
 * One self-managed call connection that reports telecom's answer, reject and disconnect events to
 * Dart with no arguments, so TelecomBridge.channel must be set before any event. end disconnects
 * and destroys it, and clears TelecomBridge.state only while it is still the kept connection, so
 * ending an older call leaves a newer one in place.
 */
package unnamed;

import android.telecom.*;

public final class TelecomState extends Connection {
    TelecomState(ConnectionRequest request) {
        setConnectionProperties(PROPERTY_SELF_MANAGED);
        setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
    }

    static void send(String method) {
        TelecomBridge.channel.invokeMethod(method, null, null);
    }

    void end(int cause) {
        setDisconnected(new DisconnectCause(cause));
        destroy();
        if (TelecomBridge.state == this) {
            TelecomBridge.state = null;
        }
    }

    public void onAnswer() {
        send("answer");
    }

    public void onReject() {
        send("reject");
        end(DisconnectCause.REJECTED);
    }

    public void onDisconnect() {
        send("hangup");
        end(DisconnectCause.LOCAL);
    }
}
