/*
 * Runs LocationsService's one-time locating on a JobIntentService worker thread. It blocks on a
 * latch until the location callback runs, so the work does not end before the fix has been
 * handled.
 */
package com.zenvirix.huachat.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.concurrent.CountDownLatch;

/**
 * The queued form of LocationsService's start-up locating.
 */
public class LocationJobService extends JobIntentService {

    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LocationJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final CountDownLatch done = new CountDownLatch(1);
        LocationsService.locate(getApplicationContext(), () -> {
            done.countDown();
        });
        try {
            // await returns once countDown runs in the callback; on an interrupt the thread's
            // interrupt flag is set again.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
