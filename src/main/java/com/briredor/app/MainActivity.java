/*
 * Hosts the Flutter engine and connects its platform channels to native handlers for device
 * identity, phone number hints, the phone book, system font, keyboard insets, calls,
 * picture-in-picture, telecom, secure mode, device lock and incoming shares. Handlers that reply
 * later keep a pending ChannelResult, and the activity's result callbacks complete it and clear
 * it. Handlers that must call into Dart on their own get a reference to their channel once
 * configureFlutterEngine runs, so before that point they have no channel to send on. Window focus
 * changes go through a focus workaround that moves focus to a small proxy view while the keyboard
 * is open.
 */
package com.briredor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Collections;
import java.util.Map;

import unnamed.ActivityCallHandler;
import unnamed.AudioPermissionHandler;
import unnamed.BaseFlutterActivity;
import unnamed.CallChannels;
import unnamed.ChannelResult;
import unnamed.ClientOptions;
import unnamed.DelegatingCallHandler;
import unnamed.DeviceLockHandler;
import unnamed.EngineMessenger;
import unnamed.FocusProxyView;
import unnamed.FocusWorkaround;
import unnamed.HintCallHandler;
import unnamed.IndexedCallHandler;
import unnamed.IndexedRunnable;
import unnamed.InsetsAnimationApi30;
import unnamed.InsetsAnimationListener;
import unnamed.InsetsReader;
import unnamed.KeyValue;
import unnamed.KeyboardHandler;
import unnamed.KeyboardInsetsCallback;
import unnamed.KeyboardListener;
import unnamed.Maps;
import unnamed.PhoneBookHandler;
import unnamed.PhoneHintClient;
import unnamed.PhoneHintHandler;
import unnamed.PipHandler;
import unnamed.PlatformChannel;
import unnamed.ShareInHandler;
import unnamed.TelecomBridge;
import unnamed.TelecomCallHandler;
import unnamed.ViewInsets;
import unnamed.WindowInsetsState;

public final class MainActivity extends BaseFlutterActivity {
    /**
     * The handlers are created with the activity, so they already exist when
     * configureFlutterEngine registers them and when the result callbacks reach them.
     */
    public final PhoneHintHandler phoneHintHandler = new PhoneHintHandler(this);
    public final PhoneBookHandler phoneBookHandler = new PhoneBookHandler(this);
    public final FocusWorkaround focusWorkaround;
    public final PipHandler pipHandler;
    public final AudioPermissionHandler audioPermissionHandler;
    public final ShareInHandler shareInHandler;

    /**
     * The focus workaround is given this activity and the id of the Flutter view, so it can find
     * that view later inside onWindowFocusChanged.
     */
    public MainActivity() {
        FocusWorkaround workaround = new FocusWorkaround();
        workaround.activity = this;
        workaround.viewId = BaseFlutterActivity.flutterViewId;
        focusWorkaround = workaround;
        pipHandler = new PipHandler(this);
        audioPermissionHandler = new AudioPermissionHandler(this);
        shareInHandler = new ShareInHandler(this);
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        // The base class is configured first, before any channel is registered on its messenger.
        super.configureFlutterEngine(engine);
        EngineMessenger messenger = engine.c.k0;
        PlatformChannel identityChannel = new PlatformChannel(messenger, "com.mobileapp/device_identity");
        ActivityCallHandler identityHandler = new ActivityCallHandler(this, 0);
        identityChannel.setMethodCallHandler(identityHandler);
        PhoneHintHandler hintHandler = this.phoneHintHandler;
        PlatformChannel hintChannel = new PlatformChannel(messenger, "com.mobileapp/phone_hint");
        HintCallHandler hintCallHandler = new HintCallHandler(hintHandler, 0);
        hintChannel.setMethodCallHandler(hintCallHandler);
        PhoneBookHandler bookHandler = this.phoneBookHandler;
        PlatformChannel bookChannel = new PlatformChannel(messenger, "com.briredor/phone_book");
        DelegatingCallHandler bookCallHandler = new DelegatingCallHandler(bookHandler, 0);
        bookChannel.setMethodCallHandler(bookCallHandler);
        PlatformChannel fontChannel = new PlatformChannel(messenger, "com.mobileapp/system_font");
        IndexedCallHandler fontHandler = new IndexedCallHandler(19);
        fontChannel.setMethodCallHandler(fontHandler);
        KeyboardHandler keyboardHandler = new KeyboardHandler(this);
        PlatformChannel keyboardChannel = new PlatformChannel(messenger, "briredor/keyboard");
        keyboardChannel.setMethodCallHandler(new KeyboardListener(keyboardHandler));
        // The handler gets its channel after the listener is set, so it can push keyboard events
        // to Dart.
        keyboardHandler.channel = keyboardChannel;
        View decorView = getWindow().getDecorView();
        KeyboardInsetsCallback insetsCallback = new KeyboardInsetsCallback(keyboardHandler);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and later take the insets animation callback directly; older versions use
            // a tagged listener on the decor view.
            InsetsAnimationApi30.setCallback(decorView, insetsCallback);
        } else {
            InsetsAnimationListener animationListener = new InsetsAnimationListener(decorView, insetsCallback);
            decorView.setTag(R.id.tag_window_insets_animation_callback, animationListener);
            // The listener is installed only when neither compat tag is present, so an insets
            // listener that is already on the decor view is not replaced.
            if (decorView.getTag(R.id.tag_compat_insets_dispatch) == null && decorView.getTag(R.id.tag_on_apply_window_listener) == null) {
                decorView.setOnApplyWindowInsetsListener(animationListener);
            }
        }
        KeyboardListener insetsListener = new KeyboardListener(keyboardHandler);
        ViewInsets.setInsetsListener(decorView, insetsListener);
        CallChannels.register(this, messenger, this.audioPermissionHandler);
        // The launch intent is handled after the call channels are registered, so a call started
        // from a notification or telecom intent has channels to report through.
        CallChannels.handleIntent(getIntent());
        PlatformChannel pipChannel = new PlatformChannel(messenger, "com.mobileapp/pip");
        DelegatingCallHandler pipCallHandler = new DelegatingCallHandler(pipHandler, 3);
        pipChannel.setMethodCallHandler(pipCallHandler);
        pipHandler.channel = pipChannel;
        Context applicationContext = getApplicationContext();
        PlatformChannel telecomChannel = new PlatformChannel(messenger, "briredor/telecom");
        TelecomCallHandler telecomHandler = new TelecomCallHandler(applicationContext);
        telecomChannel.setMethodCallHandler(telecomHandler);
        // The telecom channel is kept in a static field, so code that does not hold this activity
        // can still reach Dart.
        TelecomBridge.channel = telecomChannel;
        PlatformChannel secureChannel = new PlatformChannel(messenger, "com.briredor/secure");
        ActivityCallHandler secureHandler = new ActivityCallHandler(this, 2);
        secureChannel.setMethodCallHandler(secureHandler);
        PlatformChannel lockChannel = new PlatformChannel(messenger, "briredor/device_lock");
        ActivityCallHandler lockHandler = new ActivityCallHandler(this, 1);
        lockChannel.setMethodCallHandler(lockHandler);
        ShareInHandler shareHandler = this.shareInHandler;
        PlatformChannel shareChannel = new PlatformChannel(messenger, "com.briredor/share_in");
        DelegatingCallHandler shareCallHandler = new DelegatingCallHandler(shareHandler, 8);
        shareChannel.setMethodCallHandler(shareCallHandler);
        shareHandler.channel = shareChannel;
    }

    /**
     * Request codes here belong to activity results; onRequestPermissionsResult reuses 4712 for a
     * different meaning, the phone book permission.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String outcome;
        PhoneHintHandler hintHandler = this.phoneHintHandler;
        // 4711 is the phone hint picker and 4712 is device lock.
        if (requestCode == 4711) {
            String number = null;
            if (resultCode == RESULT_OK && data != null) {
                // Any failure while reading the picked number is treated as no number, so the
                // caller gets "closed" and no exception is raised.
                try {
                    MainActivity activity = hintHandler.activity;
                    new PhoneHintClient(activity, new ClientOptions());
                    number = PhoneHintClient.getPhoneNumber(data);
                } catch (Exception e) {
                    number = null;
                }
            }
            // A waiting Dart call gets a map reply: an empty or null number gives outcome
            // "closed", otherwise outcome "picked" together with the number. Without a waiting
            // call, the number goes to the handler's deliverNumber.
            if (hintHandler.pendingResult != null) {
                Map result;
                if (number == null || number.length() == 0) {
                    result = Collections.singletonMap("outcome", "closed");
                } else {
                    result = Maps.mapOf(new KeyValue[]{new KeyValue("outcome", "picked"), new KeyValue("number", number)});
                }
                ChannelResult pending = hintHandler.pendingResult;
                // The pending result is cleared before it is completed, so a second activity
                // result cannot reply to the same call twice.
                hintHandler.pendingResult = null;
                if (pending != null) {
                    pending.success(result);
                    return;
                }
                return;
            }
            hintHandler.deliverNumber(number);
        } else if (requestCode != 4712) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any result other than RESULT_OK, including a cancel, is reported as "failed".
            if (resultCode == RESULT_OK) {
                outcome = "passed";
            } else {
                outcome = "failed";
            }
            ChannelResult lockResult = DeviceLockHandler.pendingResult;
            if (lockResult != null) {
                DeviceLockHandler.pendingResult = null;
                lockResult.success(outcome);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The share intent is read only on a fresh start, not when the activity is recreated from
        // saved state, so a shared item is not delivered a second time after a rotation.
        if (bundle == null) {
            Intent intent = getIntent();
            ShareInHandler shareHandler = this.shareInHandler;
            shareHandler.executor.execute(new IndexedRunnable(shareHandler, 29));
            shareHandler.handleIntent(intent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // New intents reach the call and share handlers before the base class, which covers a call
        // or share arriving while the activity is already running.
        CallChannels.handleIntent(intent);
        ShareInHandler shareHandler = this.shareInHandler;
        shareHandler.handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        PlatformChannel channel = this.pipHandler.channel;
        // The channel is null until configureFlutterEngine has run; a mode change before that is
        // not sent to Dart.
        if (channel != null) {
            channel.invokeMethod("changed", isInPictureInPictureMode, null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PhoneBookHandler bookHandler = this.phoneBookHandler;
        boolean granted = true;
        if (requestCode == 4712) {
            ChannelResult result = bookHandler.pendingResult;
            if (result != null) {
                // An empty grantResults array, as when the request is cancelled, counts as denied.
                Integer first = grantResults.length == 0 ? null : grantResults[0];
                if (first == null || first != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
                result.success(granted);
            }
            // The pending result is cleared even when it was already null, and this request code
            // returns without calling the base class.
            bookHandler.pendingResult = null;
            return;
        }
        AudioPermissionHandler permissionHandler = this.audioPermissionHandler;
        if (requestCode != 4713) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        Integer first = grantResults.length == 0 ? null : grantResults[0];
        if (first == null || first != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        // Only a granted request tells the WebRTC audio switch that Bluetooth may be used, and
        // only if its instance exists.
        if (granted) {
            AudioSwitchManager audioSwitchManager = AudioSwitchManager.instance;
            if (audioSwitchManager != null) {
                audioSwitchManager.bluetoothAllowed();
            }
        }
        ChannelResult pending = permissionHandler.pendingResult;
        if (pending != null) {
            pending.success(granted);
        }
        permissionHandler.pendingResult = null;
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // From Android 12 the system enters picture-in-picture on its own.
        if (pipHandler.autoEnter && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pipHandler.enterPip();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        boolean imeVisible;
        FocusWorkaround workaround = this.focusWorkaround;
        MainActivity mainActivity = workaround.activity;
        // On losing focus while the keyboard is visible, a 1x1 proxy view is added once and then
        // reused; it takes focus so the Flutter view can give it up. refocus records whether that
        // request succeeded.
        if (!hasFocus) {
            boolean focused = false;
            View flutterView = mainActivity.findViewById(workaround.viewId);
            View decorView = mainActivity.getWindow().getDecorView();
            WindowInsetsState insets = InsetsReader.getRootInsets(decorView);
            // Type 8 is the on-screen keyboard.
            if (insets == null || !insets.impl.isVisible(8)) {
                imeVisible = false;
            } else {
                imeVisible = true;
            }
            // If the Flutter view cannot be found or the keyboard is hidden, refocus keeps its
            // earlier value.
            if (flutterView != null && imeVisible) {
                FocusProxyView proxyView = workaround.focusView;
                if (proxyView == null) {
                    proxyView = new FocusProxyView(mainActivity, flutterView);
                    mainActivity.addContentView(proxyView, new FrameLayout.LayoutParams(1, 1));
                    workaround.focusView = proxyView;
                }
                if (proxyView.requestFocus()) {
                    focused = true;
                }
                workaround.refocus = focused;
            }
        }
        super.onWindowFocusChanged(hasFocus);
        // The follow-up step is posted to the decor view rather than run here, so it runs after
        // the base class has finished handling the focus change; refocus is cleared first, so it
        // runs only once for each loss of focus.
        if (hasFocus && workaround.refocus) {
            workaround.refocus = false;
            workaround.activity.getWindow().getDecorView().post(new IndexedRunnable(workaround, 17));
        }
    }
}
