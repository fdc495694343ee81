/*
 * Turns incoming share intents into cached file copies plus text for Dart. handleIntent accepts
 * only SEND and SEND_MULTIPLE, collects one or many stream URIs and copies them on the background
 * executor; the finished map is stored as pending and pushed as "shared" on the UI thread. Dart
 * can also pull it with take, which hands it over once and clears it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.briredor.app.MainActivity;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

/** Dart can't read content URIs, so shared streams are copied to the cache. */
public final class ShareInHandler implements MethodCallHandler {
    MainActivity activity;
    /**
     * A single thread runs share jobs one after another, in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public PlatformChannel channel;
    Map pending;

    public ShareInHandler(MainActivity activity) {
        this.activity = activity;
    }

    File folder() {
        return new File(activity.getCacheDir(), "shared_in");
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            return;
        }
        // EXTRA_STREAM holds one Uri for SEND and a list for SEND_MULTIPLE; anything else leaves
        // the file list empty.
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        List<Uri> uris = new ArrayList<>();
        if (stream instanceof Uri) {
            uris.add((Uri) stream);
        } else if (stream instanceof List) {
            uris.addAll((List<Uri>) stream);
        }
        // Read here on the calling thread, so the background job needs nothing more from the
        // intent.
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        executor.execute(() -> {
            List<String> files = new ArrayList<>();
            // mkdirs returning false for an existing folder is fine; a real failure shows up when
            // the output file is opened.
            folder().mkdirs();
            // Each copy gets a nanoTime prefix, e.g. 123_photo.jpg, so two shares with the same
            // name don't overwrite each other.
            for (Uri uri : uris) {
                // The name's last part only, so that no URI writes outside the folder.
                File file = new File(folder(), System.nanoTime() + "_" + new File("" + uri.getLastPathSegment()).getName());
                try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read stops returning a positive count.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    files.add(file.getPath());
                } catch (Exception e) {
                    // A failed copy leaves no partial file and is left out of files, so one bad
                    // URI does not drop the others.
                    file.delete();
                }
            }
            Map share = Maps.mapOf(new KeyValue[]{new KeyValue("text", text), new KeyValue("files", files)});
            activity.runOnUiThread(() -> {
                // Set before the push, so a take made in answer to "shared" finds the map.
                pending = share;
                channel.invokeMethod("shared", share, null);
            });
        });
    }

    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (call.method.equals("take")) {
            // A second take, or one with nothing shared, gives null.
            result.success(pending);
            pending = null;
        } else {
            result.notImplemented();
        }
    }
}
