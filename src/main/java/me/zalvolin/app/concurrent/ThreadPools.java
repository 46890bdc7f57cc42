/*
 * Builds two thread pools of the same shape that share one background-priority thread factory,
 * plus an executor that runs work on the main thread.
 */
package me.zalvolin.app.concurrent;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    /**
     * Read once, when the class loads.
     */
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    private final ThreadPoolExecutor primaryPool;
    private final ThreadPoolExecutor secondaryPool;

    private final Executor mainExecutor;

    public ThreadPools() {

        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core and maximum size are equal, each twice the processor count, so 4 processors give 8
        // threads. With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of
        // adding threads, and the 60-second keep-alive only applies to threads above the core
        // size.
        primaryPool = new ThreadPoolExecutor(
                CORE_COUNT * 2,
                CORE_COUNT * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                priorityThreadFactory
        );

        secondaryPool = new ThreadPoolExecutor(
                CORE_COUNT * 2,
                CORE_COUNT * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                priorityThreadFactory
        );

        mainExecutor = new MainThreadExecutor();
    }
}
