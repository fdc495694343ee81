/*
 * Builds a fixed picker intent and reads its phone_number extra, throwing when missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the sign-in service's number hint. */
public final class PhoneHintClient {
    public PhoneHintClient(Activity activity, ClientOptions options) {
    }

    public Intent getPickerIntent() {
        return new Intent("unnamed.PHONE_HINT");
    }

    public static String getPhoneNumber(Intent data) {
        String number = data.getStringExtra("phone_number");
        if (number == null) {
            throw new IllegalArgumentException();
        }
        return number;
    }
}
