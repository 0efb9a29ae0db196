/*
 * Maps lifecycle events onto a UnicornApplication.LifecycleListener: ON_START calls
 * onMoveToForeground, ON_STOP calls onMoveToBackground, and any other event does nothing.
 */
package com.welvotec.unicorn;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class UnicornApplication_LifecycleListener_LifecycleAdapter implements GeneratedAdapter {

    final UnicornApplication.LifecycleListener mReceiver;

    UnicornApplication_LifecycleListener_LifecycleAdapter(UnicornApplication.LifecycleListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass is skipped, so each listener method runs only for its own event.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the call runs only if approveCall allows it, which prevents a repeat
            // call for one event; without a logger it always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }

            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                this.mReceiver.onMoveToBackground();
            }

            return;
        }
    }
}
