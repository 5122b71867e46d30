package com.draveto.draveto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.draveto.draveto.dev.R;

import unnamed.LockPolicy;

/** Full-screen screen-pause lock. Every exit finishes it and removes it from recents. */
public final class LockActivity extends Activity {
  /** The live lock screen, if one is currently up. */
  public static volatile LockActivity current;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set here and cleared in onDestroy only if it still points at this instance, so an older
    // instance's destroy never unsets a newer one.
    current = this;
    setContentView(R.layout.activity_lock);
    ((TextView) findViewById(R.id.lock_message)).setText(getString(R.string.lock_message));
    // "I understand" goes to the launcher: it does NOT open DraveTo.
    ((Button) findViewById(R.id.lock_understood)).setOnClickListener(v -> returnHome());
    ((Button) findViewById(R.id.lock_ask_15)).setOnClickListener(v -> openLockScreen());
    ((Button) findViewById(R.id.lock_ask_30)).setOnClickListener(v -> openLockScreen());
  }

  @Override public void onBackPressed() {
    // Back goes to the launcher as well.
    returnHome();
  }

  /** Dismiss without touching DraveTo: clear the tracked packages and go to the launcher. */
  public void returnHome() {
    // Both tracked packages are cleared on every exit, in returnHome and openLockScreen alike, so
    // stale values do not outlive the dismissal.
    LockPolicy.foregroundPackage = null;
    LockPolicy.lockedPackage = null;
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(home);
    // finishAndRemoveTask also drops the task from recents.
    finishAndRemoveTask();
  }

  /** Open DraveTo on its lock route, then close this screen. */
  public void openLockScreen() {
    LockPolicy.foregroundPackage = null;
    LockPolicy.lockedPackage = null;
    Intent open = new Intent(this, MainActivity.class);
    open.putExtra("draveto_open_lock", true);
    // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking another. The
    // extra is read by MainActivity.getInitialRoute.
    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(open);
    finishAndRemoveTask();
  }

  @Override public void onDestroy() {
    if (current == this) current = null;
    super.onDestroy();
  }
}
