/*
 * Drives one count down through a single Runnable that reschedules itself on the shared handler.
 * Each run reads the time left from the elapsed-realtime clock, then either ticks and posts again
 * or finishes and marks itself cancelled. start runs the first tick at once on the calling thread.
 * cancel both sets the flag and removes pending posts, so no tick runs after it.
 */
package com.zenvirix.huachat.utils.countdown;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

/**
 * The count down of one view: ticks every interval until the deadline, then finishes once.
 * The deadline is a point on the SystemClock.elapsedRealtime() clock.
 */
public class CountDownTimers {

    public interface OnCountDownListener {
        void onTick(View view, long millisUntilFinished);

        void onFinish(View view);
    }

    private final Handler handler;
    private final View view;
    private final long deadline;
    private final long interval;
    private final OnCountDownListener listener;
    /**
     * Set by cancel and on finish, and checked first in each run, so onFinish comes at most once.
     */
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Read from the clock on each run rather than counted down, so late posts don't drift:
            // e.g. deadline 10 000 and now 7 300 leave 2 700.
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                cancelled = true;
                listener.onFinish(view);
                return;
            }
            listener.onTick(view, left);
            // The last wait is cut short so the finish comes at the deadline.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    /**
     * Package-private, so timers are made only through CountDownTask, which owns the handler.
     */
    CountDownTimers(Handler handler, View view, long deadline, long interval, OnCountDownListener listener) {
        this.handler = handler;
        this.view = view;
        this.deadline = deadline;
        this.interval = interval;
        this.listener = listener;
    }

    void start() {
        tick.run();
    }

    void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
