package unnamed;

import com.draveto.draveto.EnforcementService;

/**
 * The enforcement tick: re-checks the foreground app every second, syncs the policy every
 * SYNC_TICKS ticks and posts itself again on the service's handler. EnforcementService removes it
 * in onDestroy.
 */
public final class DispatchRunnable implements Runnable {
    public static final long TICK_MS = 1000L;
    public static final int SYNC_TICKS = 60;

    public final EnforcementService service;

    /** kind is the task's number among the app's tasks; this class runs one. */
    public DispatchRunnable(EnforcementService service, int kind) {
        this.service = service;
    }

    @Override
    public void run() {
        LockPolicy.onPackageChanged(this.service, LockPolicy.getForegroundPackage(this.service));
        if (++this.service.counter % SYNC_TICKS == 0) {
            PolicyManager.syncPolicy(this.service);
        }
        this.service.handler.postDelayed(this, TICK_MS);
    }
}
