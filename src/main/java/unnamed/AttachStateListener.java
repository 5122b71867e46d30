/*
 * Reacts to a view being attached to a window, in one of two modes fixed by the constructor. In
 * mode 0 it updates a fragment's state holder and completes the pending effects of the container
 * that holds the fragment's view. In mode 1 it removes itself and passes the activity's window
 * token to a listener. The target and holder fields are typed Object and cast according to the
 * mode, so each constructor must stay paired with its mode.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int mode;
    public final Object target;
    public final Object holder;

    public AttachStateListener(WindowTokenListener listener, Activity activity) {
        this.mode = 1;
        this.target = listener;
        // The activity is held weakly so that a listener waiting on a view does not keep the
        // activity alive.
        this.holder = new WeakReference<>(activity);
    }

    private final void handleView(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch(this.mode) {
            case 0:
                FragmentStateHolder stateHolder = (FragmentStateHolder)this.target;
                HostedFragment fragment = stateHolder.fragment;
                stateHolder.updateState();
                // Assumes the fragment's view already has a ViewGroup parent when this runs.
                ViewGroup container = (ViewGroup)fragment.mView.getParent();
                ContainerEffects.forContainer(container, ((FragmentContext)this.holder).manager).completeAll();
                break;
            default:
                // Mode 1 runs once: the listener unregisters before doing any work, so later
                // re-attachments never call onWindowToken again.
                view.removeOnAttachStateChangeListener(this);
                Activity activity = (Activity)((WeakReference)this.holder).get();
                IBinder token = null;
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            token = attributes.token;
                        }
                    }
                }

                // The callback is skipped when the activity has been collected or its window has
                // no token yet.
                if (activity != null && token != null) {
                    ((WindowTokenListener)this.target).onWindowToken(token, activity);
                }
                break;
        }

    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    public AttachStateListener(FragmentContext context, FragmentStateHolder stateHolder) {
        this.mode = 0;
        this.holder = context;
        this.target = stateHolder;
    }
}
