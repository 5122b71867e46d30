package com.draveto.draveto;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import unnamed.DraveToPlugin;

public final class MainActivity extends FlutterActivity {
  @Override public void configureFlutterEngine(FlutterEngine engine) {
    super.configureFlutterEngine(engine);
    // The plugin is added after the default engine setup has run.
    engine.getPlugins().add(new DraveToPlugin());
  }

  // LockActivity starts this activity with the extra to open the lock route.
  @Override public String getInitialRoute() {
    Intent intent = getIntent();
    // A missing intent or a missing or false extra falls back to the default route.
    if (intent != null && intent.getBooleanExtra("draveto_open_lock", false)) {
      return "/lock";
    }
    return super.getInitialRoute();
  }
}
