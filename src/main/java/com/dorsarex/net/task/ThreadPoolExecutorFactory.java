package com.dorsarex.net.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络层共用的线程池
 */
public class ThreadPoolExecutorFactory {

    private static final int POOL_SIZE = 5;

    private static ThreadPoolExecutor sDefaultExecutor;

    public static synchronized ThreadPoolExecutor getDefaulThreadPoolExecutor() {
        if (sDefaultExecutor == null) {
            final AtomicInteger count = new AtomicInteger();
            sDefaultExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "mNet-" + count.incrementAndGet());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            sDefaultExecutor.allowCoreThreadTimeOut(true);
        }
        return sDefaultExecutor;
    }
}
