/*
 * The ConnectionService telecom calls to create self-managed call connections; each new incoming
 * or outgoing connection replaces the one kept in state, which TelecomCallHandler then drives.
 * Incoming ones show the name passed in the request extras and ring, outgoing ones start dialing.
 */
package unnamed;

import android.telecom.*;

public final class TelecomBridge extends ConnectionService {
    public static TelecomState state;
    public static PlatformChannel channel;

    public Connection onCreateIncomingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        state = new TelecomState(request);
        state.setCallerDisplayName(request.getExtras().getString("name"), TelecomManager.PRESENTATION_ALLOWED);
        state.setRinging();
        return state;
    }

    public Connection onCreateOutgoingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        state = new TelecomState(request);
        state.setDialing();
        return state;
    }
}
