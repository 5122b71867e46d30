// Stand-in for the Flutter engine's FlutterActivity (the engine is not in this build): an Activity
// that makes an engine and lets the subclass register its plugins. No Dart code runs.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }

    /** Registers plugins on the engine; the default registers none. */
    public void configureFlutterEngine(FlutterEngine engine) {}

    /** The route the Dart side opens first. */
    public String getInitialRoute() {
        return "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
