/*
 * Reads phone contacts for Dart behind READ_CONTACTS. requestPermission answers true at once when
 * held, otherwise parks the result and asks the system under request code 4712; getContacts fails
 * with a "permission" error until granted and then returns a list of name and number maps sorted
 * by display name.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.briredor.app.MainActivity;

import java.util.ArrayList;

public final class PhoneBookHandler implements MethodCallHandler {
    static final String READ = "android.permission.READ_CONTACTS";
    MainActivity activity;
    public ChannelResult pendingResult;

    public PhoneBookHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        // Checked on every call, so a grant made between calls takes effect on the next one.
        boolean granted = activity.checkSelfPermission(READ) == PackageManager.PERMISSION_GRANTED;
        if (call.method.equals("requestPermission")) {
            if (granted) {
                result.success(true);
            } else {
                pendingResult = result;
                activity.requestPermissions(new String[]{READ}, 4712);
            }
        } else if (!call.method.equals("getContacts")) {
            result.notImplemented();
        } else if (!granted) {
            result.error("permission", READ, null);
        } else {
            ArrayList<Object> contacts = new ArrayList<>();
            // Only the two projected columns are read, by index 0 and 1; the phone table has a row
            // per number, so a contact with several numbers appears once for each.
            try (Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME)) {
                while (cursor.moveToNext()) {
                    contacts.add(Maps.mapOf(new KeyValue[]{new KeyValue("name", cursor.getString(0)), new KeyValue("number", cursor.getString(1))}));
                }
            }
            result.success(contacts);
        }
    }
}
