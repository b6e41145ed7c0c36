/*
 * Lazily creates one shared thread pool under a class lock.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static Executor executor;

    public static Executor getExecutor() {
        if (null == executor) {
            synchronized (TaskExecutor.class) {
                if (null == executor) {
                    // With an unbounded queue, no thread is added past the single core thread, so
                    // tasks run one at a time in submission order.
                    executor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }
}
