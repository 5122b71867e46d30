/*
 * Robolectric tests of how enforcement starts and runs. The accessibility service starts
 * EnforcementService and passes the package in front to LockPolicy, which brings up LockActivity
 * for a blocked app. The service rechecks that package every second and syncs the policy from a
 * local ApiServer on every 60th tick. Boot and package-replaced broadcasts start the service and
 * sync, while other broadcasts do nothing. Each test first clears the static lock state and marks
 * the accessibility service as enabled.
 */
package com.draveto.draveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import apiserver.ApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.LockPolicy;
import unnamed.Notifier;
import unnamed.PolicyManager;

@RunWith(RobolectricTestRunner.class)
public class EnforcementTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    /**
     * Static fields carry over between tests in one JVM, so they are cleared, and the
     * accessibility service is marked enabled the same way AppHost's accessibility action does it.
     */
    @Before
    public void reset() {
        LockActivity.current = null;
        LockPolicy.foregroundPackage = null;
        LockPolicy.lockedPackage = null;
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
    }

    @After
    public void stopServer() {
        // Only some tests call configureServer, so server can still be null here.
        if (server != null) {
            server.stop();
        }
    }

    /** Configures the app against the API stand-in, whose policy blocks com.blocked.byserver. */
    private void configureServer() throws Exception {
        // The file gives token t and a policy for child kid with one permanently blocked app. The
        // preferences below point the app at this server with the same token and child.
        Path data = Files.createTempFile("policy", ".json");
        Files.write(data, ("{\"token\": \"t\", \"policies\": {\"kid\": {\"apps\": "
                + "[{\"id\": \"com.blocked.byserver\", \"access\": \"permanentlyBlocked\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // The address actually in use is read back through baseUrl.
        server = new ApiServer(0, data);
        // commit writes synchronously, so the settings are in place before the test continues.
        app.getSharedPreferences("draveto_policy", 0).edit().putString("api_base", server.baseUrl())
                .putString("device_token", "t").putString("child_id", "kid").commit();
    }

    private boolean serverPolicyApplied() throws Exception {
        // Waits for every task already queued on the executor, so a sync queued earlier has
        // finished before blocked is read.
        PolicyManager.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        return app.getSharedPreferences("draveto_policy", 0).getStringSet("blocked", Collections.emptySet())
                .contains("com.blocked.byserver");
    }

    private String nextStartedActivity() {
        // Runs the main looper first, so starts posted there have been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started; otherwise returns the started activity's class
        // name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void accessibilityServiceStartsEnforcementAndTracksTheAppInFront() {
        DraveToAccessibilityService service = Robolectric.buildService(DraveToAccessibilityService.class).create().get();
        service.onServiceConnected();
        // Connecting the service must start EnforcementService.
        assertEquals(EnforcementService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Blocks com.game, with policy version 1 and no grant.
        Notifier.update(app, false, Arrays.asList("com.game"), Collections.emptyList(), 1, 0L);
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // The padding and upper case check that the package is normalised: "  Com.Game " becomes
        // "com.game".
        event.setPackageName("  Com.Game ");
        service.onAccessibilityEvent(event);
        assertEquals("com.game", LockPolicy.foregroundPackage);
        // A blocked app in front brings up the lock screen.
        assertEquals(LockActivity.class.getName(), nextStartedActivity());

        // A blank package keeps the last one; other event types are ignored.
        event.setPackageName(" ");
        service.onAccessibilityEvent(event);
        AccessibilityEvent click = new AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        click.setPackageName("com.other");
        service.onAccessibilityEvent(click);
        assertEquals("com.game", LockPolicy.foregroundPackage);
    }

    @Test
    public void enforcementTickRechecksTheAppInFrontAndSyncsEveryMinute() throws Exception {
        configureServer();
        Notifier.update(app, false, Arrays.asList("com.game"), Collections.emptyList(), 1, 0L);
        // Creating the service runs one tick at once, so counter is 1 after the idle.
        ServiceController<EnforcementService> controller = Robolectric.buildService(EnforcementService.class).create();
        EnforcementService service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.counter);

        // Set directly rather than through an event, so only the next tick can react to it.
        LockPolicy.foregroundPackage = "com.game";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LockActivity.class.getName(), nextStartedActivity());
        // The earlier second took counter to 2; 57 more seconds take it to 59, one tick short of
        // SYNC_TICKS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertEquals(59, service.counter);
        // serverPolicyApplied drains the executor before checking, so a missing entry means no
        // sync ran.
        assertTrue(!serverPolicyApplied());
        // The 60th tick gives 60 % 60 == 0, queues a sync, and the sync applies the server's
        // block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(serverPolicyApplied());

        // After destroy no further tick runs, so five more seconds leave counter at 60.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(60, service.counter);
    }

    @Test
    public void bootActionsStartEnforcementAndSyncTheRestDoNothing() throws Exception {
        configureServer();
        // An unrelated broadcast starts no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_LOCKED_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED}) {
            // Removing blocked before each action means each pass must sync again for the entry to
            // reappear.
            app.getSharedPreferences("draveto_policy", 0).edit().remove("blocked").commit();
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            // The action is the assertion message, so a failure names the broadcast that caused
            // it.
            assertEquals(action, EnforcementService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(action, serverPolicyApplied());
        }
    }
}
