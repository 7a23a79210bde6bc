/*
 * Keeps a map from each view to its CountDownTimers, all posting to one main-looper handler. until
 * cancels the view's old timer before storing and starting the new one. cancel(view) and cancel()
 * remove timers from the map as they stop them, so the map holds one timer per view, finished ones
 * included, until it is cancelled.
 */
package com.zenvirix.huachat.utils.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the count downs of a list or screen on the main thread, at most one per view: starting
 * one on a view (as a recycled row does) stops the one it had.
 */
public class CountDownTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the view itself, so a recycled row's view replaces its own entry.
     */
    private final Map<View, CountDownTimers> timers = new HashMap<>();

    public static CountDownTask create() {
        return new CountDownTask();
    }

    /**
     * Counts down on view until the deadline, a point on the SystemClock.elapsedRealtime()
     * clock, ticking every interval milliseconds; a deadline already passed finishes at once.
     */
    public void until(View view, long deadline, long interval, CountDownTimers.OnCountDownListener listener) {
        // Stopping first means a recycled row never runs two count downs at once.
        cancel(view);
        CountDownTimers timer = new CountDownTimers(handler, view, deadline, interval, listener);
        timers.put(view, timer);
        // Started after it is stored, since start runs the first tick at once, and a passed
        // deadline finishes within this call.
        timer.start();
    }

    public void cancel(View view) {
        CountDownTimers timer = timers.remove(view);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops every count down of this task.
     */
    public void cancel() {
        // Every timer is cancelled before the map is cleared, so none keeps posting ticks after
        // the map forgets it.
        for (CountDownTimers timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }
}
