/*
 * Routes lifecycle events to AboutMeVideoContainer's annotated methods without reflection.
 * ON_RESUME calls onResumeListener. ON_PAUSE calls onPauseListener and then cancelPendingRestart.
 * When a logger is present, each call runs only if the logger approves it, so a method runs once
 * per event.
 */
package me.zalvolin.app.presentation.view.custom;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AboutMeVideoContainer_LifecycleAdapter implements GeneratedAdapter {
    final AboutMeVideoContainer receiver;

    AboutMeVideoContainer_LifecycleAdapter(AboutMeVideoContainer receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_ANY dispatches are ignored because no method here observes ON_ANY.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("onResumeListener", 1)) {
                    this.receiver.onResumeListener();
                }
            } else if(event == Lifecycle.Event.ON_PAUSE) {
                if(!hasLogger || logger.approveCall("onPauseListener", 1)) {
                    this.receiver.onPauseListener();
                }

                if(!hasLogger || logger.approveCall("cancelPendingRestart", 1)) {
                    this.receiver.cancelPendingRestart();
                }
            }
        }

    }
}
