package com.draveto.draveto;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import java.util.Locale;

import unnamed.ApiCompat;
import unnamed.LockPolicy;
import unnamed.StringExt;

// Tracks the foreground package through TYPE_WINDOW_STATE_CHANGED events and hands it to
// LockPolicy; starting up also starts the enforcement service.
public final class DraveToAccessibilityService extends AccessibilityService {
  public static volatile DraveToAccessibilityService instance;

  @Override
  public void onServiceConnected() {
    super.onServiceConnected();
    instance = this;
    Intent intent = new Intent(this, EnforcementService.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android O a background start has to be a foreground-service start. EnforcementService
      // calls startForeground in its onCreate.
      ApiCompat.startForegroundService(this, intent);
    } else {
      startService(intent);
    }
  }

  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    if (event == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      return;
    }
    CharSequence rawPackage = event.getPackageName();
    String pkg = rawPackage != null ? rawPackage.toString() : null;
    // A null or blank package falls back to the last known foreground package. Otherwise the
    // package is trimmed and lowercased with Locale.ROOT, so matching does not depend on the
    // device locale.
    if (pkg == null || StringExt.trim(pkg).length() == 0) {
      pkg = LockPolicy.foregroundPackage;
    } else {
      pkg = StringExt.trim(pkg).toString().toLowerCase(Locale.ROOT);
    }
    // Only overwrite the live foreground on a non-empty event package; keep the last known
    // package through empty events.
    if (pkg != null && !pkg.isEmpty()) {
      LockPolicy.foregroundPackage = pkg;
    }
    // This value can still be null if no package has been seen yet.
    LockPolicy.onPackageChanged(
        this, (pkg == null || pkg.isEmpty()) ? LockPolicy.foregroundPackage : pkg);
  }

  @Override
  public void onInterrupt() {}

  @Override
  public void onDestroy() {
    if (instance == this) instance = null;
    super.onDestroy();
  }
}
