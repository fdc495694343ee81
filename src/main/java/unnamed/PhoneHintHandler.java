/*
 * Holds the activity, the waiting picker result and the last picked number, which stays until
 * HintCallHandler's takeNumber claims it.
 */
package unnamed;

import com.briredor.app.MainActivity;

public final class PhoneHintHandler {
    public MainActivity activity;
    public ChannelResult pendingResult;
    String number;

    public PhoneHintHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void deliverNumber(String number) {
        this.number = number;
    }
}
