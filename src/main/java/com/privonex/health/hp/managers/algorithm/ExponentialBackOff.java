/*
 * Retries a caller's job until it succeeds, pausing between failures for a growing number of
 * seconds taken from a Fibonacci series memoized in the cache map. execute drives the loop,
 * handleFailure chooses between sleeping and rethrowing, and fib supplies each pause.
 */
package com.privonex.health.hp.managers.algorithm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExponentialBackOff {
    private static final int[] FIBONACCI = new int[]{1, 2, 3, 5, 8, 13, 25, 38, 63, 180};
    private Map<Integer, Integer> cache;
    private List<Class<? extends Exception>> EXPECTED_EXCEPTIONS;

    public ExponentialBackOff(Class<? extends Exception>[] expectedExceptions) {
        EXPECTED_EXCEPTIONS = Arrays.asList(expectedExceptions);
        cache = new HashMap<>();
        // Seeds the memo so that fib(3) = 0 + 1 = 1 and fib(4) = 1 + 1 = 2; these two entries are
        // what end fib's recursion.
        cache.put(1, 0);
        cache.put(2, 1);
    }

    //This method retries the job, waiting a growing Fibonacci number of seconds between failed attempts
    public <T> T execute(ExponentialBackOffFunction<T> function) {
        // Starting at position 3 gives pauses of 1, 2, 3, 5 and 8 seconds on successive failures;
        // the condition is asked again before each attempt, and a false answer ends the loop with
        // null.
        int pos = 3;
        int interval = 2;
        while (interval > 0) {
            if (function.conditionToExecute()) {
                interval = fib(pos);
                pos++;
            } else
                interval = 2;
            if (!function.conditionToExecute()) return null;
            try {
                return function.process();
            } catch (Exception e) {
                handleFailure(interval, e);
            }
        }
        throw new RuntimeException("Failed to process.");
    }

    //This method will handle the error and decide whether retry or throw
    private void handleFailure(int interval, Exception e) {
        // List.contains matches the cause's exact class, so subclasses of an expected exception
        // are rethrown; a failure with no cause is always retried.
        if (e.getCause() != null && !EXPECTED_EXCEPTIONS.contains(e.getCause().getClass()))
            throw new RuntimeException(e);
        else
            doWait(interval);
    }

    //Blocks the current thread
    private void doWait(int seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private int fib(int n) {
        if (!cache.containsKey(n)) {
            cache.put(n, fib(n - 1) + fib(n - 2));
        }
        return cache.get(n);
    }

    public interface ExponentialBackOffFunction<T> {
        T process() throws Exception;

        boolean conditionToExecute();
    }
}
