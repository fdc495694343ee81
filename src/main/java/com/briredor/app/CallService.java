/*
 * Runs a foreground service for the length of a call, with a silent ongoing notification whose tap
 * brings the app's launcher activity back to the front. onStartCommand builds the channel and the
 * notification, then calls startForeground with a list of service types ordered from widest to
 * narrowest and keeps the first one the system accepts. If no type is accepted, the service stops
 * itself and the call goes on without it. No state is shared between calls beyond the notification
 * channel, which is created once and then reused.
 */
package com.briredor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import unnamed.NotificationBuilder;

/**
 * Foreground service held while a call is running, so the process keeps its microphone,
 * camera and network access when the user leaves the app.
 */
public final class CallService extends Service {
    private static final String CHANNEL_ID = "call_in_progress_channel";
    private static final int NOTIF_ID = 8892;

    /**
     * Returns null, so the service cannot be bound and runs only while it is started.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            // The channel is created only when it is missing, so a repeat start leaves any
            // settings the user changed on it unchanged.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                // Low importance keeps the ongoing notification silent while it stays visible.
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID, "Call in progress",
                        NotificationManager.IMPORTANCE_LOW);
                chan.setDescription("Shown while you are in a call, so the call keeps working when you leave the app.");
                chan.setShowBadge(false);
                nm.createNotificationChannel(chan);
            }
        }
        // This can be null when the package has no launcher activity; the notification is then
        // built with no tap action.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // SINGLE_TOP with REORDER_TO_FRONT brings the running activity forward instead of
            // stacking a fresh copy over the call screen.
            launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code.
        PendingIntent pi = launch != null
                ? PendingIntent.getActivity(this, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : null;
        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.contentTitle = NotificationBuilder.limitText("Lumo call");
        builder.contentText = NotificationBuilder.limitText("Call in progress. Tap to return.");
        builder.notification.icon = R.drawable.ic_notification_brand;
        builder.contentIntent = pi;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.silent = true;
        builder.category = Notification.CATEGORY_CALL;
        builder.priority = Notification.PRIORITY_LOW;
        Notification notification = builder.build();

        // A null intent (possible on a restart by the system) is treated as an audio-only call.
        boolean wantsVideo = intent != null && intent.getBooleanExtra("video", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Try the widest set of foreground service types first, then fall back to narrower ones.
            ArrayList<Integer> stages = new ArrayList<>();
            // On Android 11 and later a video call tries microphone, camera and phone call; then
            // microphone and camera; then microphone and phone call; then microphone; then phone
            // call, for five stages in all. An audio call skips the two camera stages, and on
            // Android 10 only the phone call type is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (wantsVideo) {
                    stages.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                            | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                            | ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                    stages.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                            | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
                }
                stages.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                        | ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                stages.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            }
            stages.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            for (int type : stages) {
                try {
                    startForeground(NOTIF_ID, notification, type);
                    Log.i("CallService", "Foreground with type " + type);
                    // START_NOT_STICKY keeps the system from recreating the service after it kills
                    // the process, so a stale call notification does not return.
                    return START_NOT_STICKY;
                } catch (Exception e) {
                    // The type was refused on this device; try the next one.
                    Log.w("CallService", "Type " + type + " refused: " + e);
                }
            }
        } else {
            try {
                startForeground(NOTIF_ID, notification);
                return START_NOT_STICKY;
            } catch (Exception e) {
                Log.w("CallService", "startForeground failed: " + e);
            }
        }
        // No foreground type was accepted; a started service cannot stay without its notification.
        Log.w("CallService", "No foreground type allowed, the call runs without the service");
        // The service reaches this point only when every startForeground attempt threw.
        stopSelf();
        return START_NOT_STICKY;
    }
}
