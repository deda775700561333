package com.garnevan.simtooxt200.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread.
 */
public class BackgroundExecutor {
    public static final Executor executor = Executors.newCachedThreadPool();
}
