/*
 * Robolectric tests that launch MainActivity and drive each channel the way Dart would. call looks
 * up the handler registered under a channel name and invokes it with a fresh ChannelResult, whose
 * answer may be filled later by an activity or permission result; sent collects what the native
 * side pushes to Dart as channel, method and argument arrays, as last shows.
 */
package com.briredor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.provider.*;
import android.telecom.*;
import android.view.*;
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager.CallRequestMode;
import unnamed.*;

/** Plays Dart through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A fresh activity for each test, since JUnit creates a new instance per test method.
     */
    MainActivity activity = launch(null);
    /**
     * Captured once, so after activity is relaunched this list still belongs to the first
     * activity's engine.
     */
    List<Object[]> sent = activity.engine.c.k0.sent;

    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    ChannelResult call(String channel, String method, Object arguments) {
        ChannelResult result = new ChannelResult();
        activity.engine.c.k0.handlers.get(channel).onMethodCall(new MethodCall(method, arguments), result);
        return result;
    }

    List<Object> last() {
        // Fails with an index error when nothing has been sent yet.
        return Arrays.asList(sent.get(sent.size() - 1));
    }

    /** The README's start. */
    @Test
    public void start() {
        // Every channel is registered at launch; adding or removing one changes this count.
        assertEquals(11, activity.engine.c.k0.handlers.size());
        call("briredor/call", "startService", Map.of("video", true));
        // Only the start intent is recorded; the service is then built and started by hand from
        // it.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertTrue(started.getBooleanExtra("video", false));
        Notification shown = shadowOf(Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get()).getLastForegroundNotification();
        assertEquals("Lumo call", shown.extras.getString(Notification.EXTRA_TITLE));
        // The shown notification must carry FLAG_ONGOING_EVENT.
        assertNotEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void deviceChannels() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f");
        assertEquals("5e1f", call("com.mobileapp/device_identity", "getDeviceId", null).answer);
        call("com.briredor/secure", "setSecure", true);
        int secured = activity.getWindow().getAttributes().flags;
        call("com.briredor/secure", "setSecure", false);
        // The difference checks that setSecure(false) cleared exactly FLAG_SECURE and nothing
        // else.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, secured - activity.getWindow().getAttributes().flags);
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(1.5, call("com.mobileapp/system_font", "getFontScale", null).answer);
        // A secure lock is needed, or authenticate would answer "unavailable" at once.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ChannelResult passed = call("briredor/device_lock", "authenticate", null);
        // Each answer arrives only with the 4712 activity result: OK gives "passed", cancel gives
        // "failed".
        activity.onActivityResult(4712, Activity.RESULT_OK, null);
        ChannelResult failed = call("briredor/device_lock", "authenticate", null);
        activity.onActivityResult(4712, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("passed", "failed"), List.of(passed.answer, failed.answer));
    }

    @Test
    public void phoneHintAndBook() {
        ChannelResult picked = call("com.mobileapp/phone_hint", "request", null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Delivers the picker result with a phone_number extra; the cancelled second request,
        // using the same picker intent, answers closed with no number.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("phone_number", "+4930"));
        ChannelResult closed = call("com.mobileapp/phone_hint", "request", null);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Both answers are maps compared through their string form, so key order matters.
        assertEquals("[{outcome=picked, number=+4930}, {outcome=closed}]", List.of(picked.answer, closed.answer).toString());
        ChannelResult allowed = call("com.briredor/phone_book", "requestPermission", null);
        // -1 is a denied grant, so the parked request answers false.
        activity.onRequestPermissionsResult(4712, null, new int[]{-1});
        assertEquals(false, allowed.answer);
        // Granted after the request, so getContacts passes its own per-call check.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        RoboCursor contacts = new RoboCursor();
        contacts.setResults(new Object[][]{{"Ada", "1"}, {"Bob", "2"}});
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        assertEquals("[{name=Ada, number=1}, {name=Bob, number=2}]", call("com.briredor/phone_book", "getContacts", null).answer.toString());
        // Confirms the query asked for ordering by display name.
        assertEquals("display_name", contacts.sortOrder);
    }

    @Test
    public void callChannels() {
        // Nothing is pushed to Dart during launch.
        assertTrue(sent.isEmpty());
        // A DIAL intent for tel:+4930 reaches Dart as dial with the bare number.
        activity.onNewIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+4930")));
        assertEquals(List.of("briredor/call", "dial", "+4930"), last());
        // Lets the shadow TelecomManager accept new calls.
        shadowOf(activity.getSystemService(TelecomManager.class)).setCallRequestMode(CallRequestMode.ALLOW_ALL);
        call("briredor/telecom", "reportIncoming", Map.of("number", "+4930", "name", "Ada"));
        // reportIncoming has led TelecomBridge to create and keep the connection.
        Connection connection = TelecomBridge.state;
        connection.onAnswer();
        assertEquals(Arrays.asList("briredor/telecom", "answer", null), last());
        // end disconnects the kept connection, so its state reads disconnected.
        call("briredor/telecom", "end", null);
        assertEquals(Connection.STATE_DISCONNECTED, connection.getState());
        ChannelResult granted = call("briredor/call", "requestAudioPermission", null);
        // 0 is a granted result, so the router is told Bluetooth is allowed and the request
        // answers true.
        activity.onRequestPermissionsResult(4713, null, new int[]{0});
        assertTrue(AudioSwitchManager.instance.bluetooth);
        // A second activity checks the denied path, where the flag must read false.
        activity = launch(null);
        ChannelResult denied = call("briredor/call", "requestAudioPermission", null);
        activity.onRequestPermissionsResult(4713, null, new int[]{-1});
        assertFalse(AudioSwitchManager.instance.bluetooth);
        assertEquals(List.of(true, false), List.of(granted.answer, denied.answer));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void keyboard() {
        // A 200-pixel keyboard shows, its insets come twice, then it animates closed.
        View decor = activity.getWindow().getDecorView();
        InsetsState state = new InsetsState(decor.getViewRootImpl().getInsetsController().getState(), true);
        // An IME source from 740 to 940, 200 pixels high, made visible in the insets controller.
        state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(0, 740, 640, 940).setVisible(true);
        decor.getViewRootImpl().getInsetsController().onStateChanged(state);
        ShadowLooper.idleMainLooper();
        decor.dispatchApplyWindowInsets(decor.getRootWindowInsets());
        decor.dispatchWindowInsetsAnimationProgress(WindowInsets.CONSUMED, List.of());
        // At xhdpi density 2.0 the 200 pixels report 100.0; the repeated dispatch sends nothing
        // new, and the consumed animation progress reports 0.0.
        assertEquals(List.of(100.0, 0.0), sent.stream().map(call -> call[2]).toList());
        activity.onWindowFocusChanged(false);
        // Losing window focus moves focus to the proxy view.
        assertTrue(activity.focusWorkaround.focusView.isFocused());
        activity.onWindowFocusChanged(true);
        // The refocus of the Flutter view happens only once the main looper runs its queued work.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(BaseFlutterActivity.flutterViewId).isFocused());
    }

    @Test
    public void pipAndShareIn() throws Exception {
        assertEquals(true, call("com.mobileapp/pip", "enter", null).answer);
        // The mode change is pushed to Dart as changed with the new state.
        activity.onPictureInPictureModeChanged(true, null);
        assertEquals(List.of("com.mobileapp/pip", "changed", true), last());
        ArrayList<Uri> streams = new ArrayList<>();
        for (String text : List.of("one", "two")) {
            // Two temp files holding their own names, shared as file URIs.
            streams.add(Uri.fromFile(Files.writeString(Files.createTempFile(text, ""), text).toFile()));
        }
        // The share intent is given at launch, so it is handled during setup.
        activity = launch(new Intent(Intent.ACTION_SEND_MULTIPLE).putExtra(Intent.EXTRA_TEXT, "hi").putExtra(Intent.EXTRA_STREAM, streams));
        // Waits for the copy job: a no-op submitted to the single-thread executor finishes only
        // after the jobs queued before it.
        activity.shareInHandler.executor.submit(() -> null).get();
        // Runs the UI-thread post that stores pending and pushes shared.
        ShadowLooper.idleMainLooper();
        Map share = (Map) call("com.briredor/share_in", "take", null).answer;
        // Reads the new engine directly: the share push is the first thing it sent.
        assertEquals(List.of("com.briredor/share_in", "shared", share), Arrays.asList(activity.engine.c.k0.sent.get(0)));
        List<String> files = (List) share.get("files");
        // Copies keep the order of the streams.
        assertEquals(List.of("hi", "one", "two"), List.of(share.get("text"), Files.readString(Path.of(files.get(0))), Files.readString(Path.of(files.get(1)))));
        // take clears pending, so a second take gives null.
        assertNull(call("com.briredor/share_in", "take", null).answer);
    }
}
