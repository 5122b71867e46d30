package com.draveto.draveto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EnforcementLauncher;
import unnamed.PolicyManager;

public final class BootReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    if (intent == null) return;
    String action = intent.getAction();
    if (action == null) return;
    switch (action) {
      case Intent.ACTION_BOOT_COMPLETED:
      case Intent.ACTION_MY_PACKAGE_REPLACED:
      case Intent.ACTION_LOCKED_BOOT_COMPLETED:
        // Boot, locked boot and package replacement all restart startup and then re-sync the
        // policy. Any other action is ignored.
        EnforcementLauncher.start(context);
        PolicyManager.syncPolicy(context);
        break;
      default:
        break;
    }
  }
}
