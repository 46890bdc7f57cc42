/*
 * Creates threads that first set their own Android thread priority to the value given at
 * construction, and then run the supplied task.
 */
package me.zalvolin.app.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private final int priority;

    public PriorityThreadFactory(int priority) {

        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {

        Runnable prioritized = new Runnable() {

            @Override
            public void run() {

                // The priority is set inside the new thread because Process.setThreadPriority
                // applies to the calling thread. Any failure is ignored so the task still runs.
                try {
                    Process.setThreadPriority(priority);
                } catch (Throwable ignore) {}

                r.run();
            }
        };

        return new Thread(prioritized);
    }
}
