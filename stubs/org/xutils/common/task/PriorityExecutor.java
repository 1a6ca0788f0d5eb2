// Stand-in for xUtils3 (not served here): file downloads over HttpURLConnection on a worker thread, callbacks on the main looper.
package org.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PriorityExecutor implements Executor {
    private final ExecutorService pool;

    /** fifo is kept for the caller's sake: tasks run in the order they come. */
    public PriorityExecutor(int poolSize, boolean fifo) {
        // fifo is ignored here, unlike xUtils, which honours it.
        pool = Executors.newFixedThreadPool(poolSize);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
