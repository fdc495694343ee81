/*
 * Collects notification fields in public properties and turns them into a platform Notification in
 * build. The embedded notification object only carries the icon and flags: setFlag edits its
 * flags, and build copies them onto the built notification.
 */
package unnamed;

import android.app.*;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilder {
    Context context;
    String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public boolean silent;
    public String category;
    public int priority;
    public Notification notification = new Notification();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public static CharSequence limitText(CharSequence text) {
        // Caps text at 5120 characters, e.g. 6000 characters give the first 5120.
        return text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public Notification build() {
        // Notification channels exist only from Android 8, so older versions use the constructor
        // without one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setContentTitle(contentTitle).setContentText(contentText).setSmallIcon(notification.icon)
                .setContentIntent(contentIntent).setCategory(category).setPriority(priority);
        if (silent) {
            builder.setSound(null).setVibrate(null);
        }
        Notification built = builder.build();
        // OR-ing keeps the flags the builder set and adds the collected ones, such as
        // FLAG_ONGOING_EVENT.
        built.flags |= notification.flags;
        return built;
    }
}
