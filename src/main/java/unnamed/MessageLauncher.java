package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.draveto.draveto.MessageActivity;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class MessageLauncher {
    /**
     * Shows a parent's message in MessageActivity. A command id that was shown before is not shown
     * again; a message without an id is always shown.
     */
    public static void launchMessage(Context context, String commandId, String text) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE);
        if (commandId.length() > 0) {
            Set<String> shown = new LinkedHashSet<>(prefs.getStringSet("shown_command_ids", EmptySetHolder.INSTANCE));
            if (!shown.add(commandId)) {
                return;
            }
            prefs.edit().putStringSet("shown_command_ids", shown).apply();
        }
        Intent intent = new Intent(context, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("draveto_parent_message", text);
        context.startActivity(intent);
    }
}
