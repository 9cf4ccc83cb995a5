/*
 * A lazily created singleton that provides one executor running tasks in submission order and a
 * cached pool for parallel tasks. Neither executor is shut down here.
 */
package com.callevo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private ExecutorService singleThreadExecutor; // 串行
    private ExecutorService cachedExecutor;// 并发

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.instance;
    }

    private ThreadPoolManager() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (cachedExecutor == null) {
            cachedExecutor = Executors.newCachedThreadPool();
        }
    }


    /**
     * 串行操作
     *
     * @param runnable
     */
    public void executeSerial(Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }

    /**
     * 并发操作
     *
     * @param runnable
     */
    public void executeConcurrent(Runnable runnable) {
        cachedExecutor.execute(runnable);
    }


    private static class InstanceHolder {
        /**
         * JVM class initialization creates this exactly once, on the first getInstance call.
         */
        private static final ThreadPoolManager instance = new ThreadPoolManager();
    }
}
