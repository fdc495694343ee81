/*
 * Runs one of two posted tasks, treating target as a FocusWorkaround when index is 17 and as a
 * ShareInHandler for every other index.
 */
package unnamed;

import java.io.File;

/** The index picks the body: 17 refocuses the Flutter view, 29 deletes earlier shared copies. */
public final class IndexedRunnable implements Runnable {
    Object target;
    int index;

    public IndexedRunnable(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    public void run() {
        if (index == 17) {
            FocusWorkaround workaround = (FocusWorkaround) target;
            workaround.activity.findViewById(workaround.viewId).requestFocus();
        } else {
            File[] copies = ((ShareInHandler) target).folder().listFiles();
            // listFiles gives null when the folder is missing or unreadable, so that case becomes
            // an empty loop; delete results are not checked.
            for (File copy : copies == null ? new File[0] : copies) {
                copy.delete();
            }
        }
    }
}
