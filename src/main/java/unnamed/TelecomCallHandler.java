/*
 * Drives self-managed calls through TelecomManager for Dart. reportIncoming and placeOutgoing hand
 * numbers to telecom, which then creates the connections in TelecomBridge, while setActive and end
 * act on the connection kept there and quietly do nothing when none exists.
 */
package unnamed;

import android.content.*;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.*;

public final class TelecomCallHandler implements MethodCallHandler {
    static PhoneAccountHandle account;
    Context context;

    public TelecomCallHandler(Context context) {
        this.context = context;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        // Read before the branches, so setActive and end apply to the connection that existed when
        // this call arrived.
        TelecomState kept = TelecomBridge.state;
        Bundle extras = new Bundle();
        // The static handle makes registration happen once per process, on the first call of any
        // method, even one that turns out to be unimplemented.
        if (account == null) {
            account = new PhoneAccountHandle(new ComponentName(context, TelecomBridge.class), "calls");
            telecom.registerPhoneAccount(PhoneAccount.builder(account, "Lumo").setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build());
        }
        if (call.method.equals("reportIncoming")) {
            extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, Uri.fromParts("tel", call.argument("number"), null));
            // Read back as "name" by TelecomBridge when it creates the incoming connection.
            extras.putString("name", call.argument("name"));
            telecom.addNewIncomingCall(account, extras);
        } else if (call.method.equals("placeOutgoing")) {
            // Names the self-managed account so the outgoing call is created through
            // TelecomBridge.
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account);
            telecom.placeCall(Uri.fromParts("tel", call.argument("number"), null), extras);
        } else if (!call.method.equals("setActive") && !call.method.equals("end")) {
            result.notImplemented();
            return;
        } else if (kept != null && call.method.equals("end")) {
            kept.end(DisconnectCause.LOCAL);
        } else if (kept != null) {
            kept.setActive();
        }
        result.success(null);
    }
}
