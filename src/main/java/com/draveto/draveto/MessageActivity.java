package com.draveto.draveto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draveto.draveto.dev.R;

public final class MessageActivity extends Activity {
  // Volatile: static state is otherwise not safely visible across threads.
  public static volatile MessageActivity current;
  public static volatile String parentMessage;

  public void showParentMessage(Intent intent) {
    TextView view = findViewById(R.id.parent_message_body);
    String msg = intent.getStringExtra("draveto_parent_message");
    // A missing message extra is shown as empty text.
    view.setText(msg == null ? "" : msg);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    current = this;
    // These flags let the message appear over the keyguard and wake the screen.
    getWindow().addFlags(
        android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    setContentView(R.layout.activity_message);
    showParentMessage(getIntent());

    // The family chat views are not used on this screen.
    findViewById(R.id.family_chat_scroll).setVisibility(View.GONE);
    findViewById(R.id.family_chat_reply).setVisibility(View.GONE);
    findViewById(R.id.family_chat_send).setVisibility(View.GONE);

    ((Button) findViewById(R.id.parent_message_ack)).setOnClickListener(v -> finish());
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent() calls return this newer intent rather than the one that
    // launched the activity.
    setIntent(intent);
    showParentMessage(intent);
  }

  @Override public void onDestroy() {
    // Cleared only if this is still the registered instance, so a newer one is never unset.
    if (current == this) current = null;
    super.onDestroy();
  }
}
