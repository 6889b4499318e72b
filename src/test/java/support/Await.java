/*
 * until re-checks a condition every 5 ms, idling the main looper between checks, and fails after
 * 10 seconds. onBackground runs a Callable on a new thread and waits on it through until, so the
 * main looper keeps running while that call blocks.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

// Runs the main looper, as a phone does, until a condition holds or a background call ends.
public final class Await {

    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked only after the condition fails, so a condition that holds at
            // the last moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static <T> T onBackground(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        until(task::isDone);
        // If the call threw, get rethrows its exception wrapped in an ExecutionException.
        return task.get();
    }
}
