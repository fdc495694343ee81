/*
 * Connects the call channel to the foreground CallService and forwards tel: dial intents to Dart.
 * register must run before handleIntent, since until then channel is null and dial intents are
 * dropped without a call. Each channel call builds one service intent carrying the video flag,
 * used by both start and stop.
 */
package unnamed;

import android.content.*;
import android.net.Uri;
import android.os.Build;

import com.briredor.app.*;

public final class CallChannels {
    static PlatformChannel channel;

    public static void register(MainActivity activity, EngineMessenger messenger, AudioPermissionHandler audio) {
        Context context = activity.getApplicationContext();
        channel = new PlatformChannel(messenger, "briredor/call");
        channel.setMethodCallHandler((call, result) -> {
            // Built before the method is known; only Boolean true counts as video, so a missing
            // argument gives false.
            Intent service = new Intent(context, CallService.class).putExtra("video", Boolean.TRUE.equals(call.argument("video")));
            if (call.method.equals("requestAudioPermission")) {
                audio.request(result);
                return;
            }
            // Stop and both start branches fall through to the single success answer below.
            if (call.method.equals("stopService")) {
                context.stopService(service);
            } else if (!call.method.equals("startService")) {
                result.notImplemented();
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
            result.success(null);
        });
    }

    public static void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (channel != null && data != null && "tel".equals(data.getScheme())
                && (Intent.ACTION_DIAL.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()))) {
            // Sends the number without its scheme, e.g. tel:+4930 gives "+4930", and expects no
            // reply.
            channel.invokeMethod("dial", data.getSchemeSpecificPart(), null);
        }
    }
}
