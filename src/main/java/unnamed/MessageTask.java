package unnamed;

import android.content.Context;

/** Shows one pending parent message; posted to the main looper. */
public final class MessageTask implements Runnable {
    public final Context context;
    public final String id;
    public final String text;

    /** kind is the task's number among the app's tasks; this class runs one. */
    public MessageTask(Context context, String id, String text, int kind) {
        this.context = context;
        this.id = id;
        this.text = text;
    }

    @Override
    public void run() {
        MessageLauncher.launchMessage(this.context, this.id, this.text);
    }
}
