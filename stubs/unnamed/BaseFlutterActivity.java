package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import io.flutter.embedding.engine.FlutterEngine;

/** Stand-in for Flutter's activity, with a plain view as the Flutter view. */
public class BaseFlutterActivity extends Activity {
    public static int flutterViewId = View.generateViewId();
    public FlutterEngine engine;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = new View(this);
        view.setId(flutterViewId);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        configureFlutterEngine(engine = new FlutterEngine());
    }

    public void configureFlutterEngine(FlutterEngine engine) {
        // Sets only the audio manager, whereas Flutter's version registers the app's plugins.
        AudioSwitchManager.instance = new AudioSwitchManager();
    }
}
