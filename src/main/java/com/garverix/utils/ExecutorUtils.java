package com.garverix.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Shared executors: io() for background work, main() for the main looper.
 */
public final class ExecutorUtils {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private static final ExecutorService MAIN = new MainExecutor();

    private ExecutorUtils() {
    }

    public static ExecutorService io() {
        return IO;
    }

    public static ExecutorService main() {
        return MAIN;
    }

    /**
     * Posts each task to the main looper; it lives as long as the process and is never shut down.
     */
    private static final class MainExecutor extends AbstractExecutorService {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
