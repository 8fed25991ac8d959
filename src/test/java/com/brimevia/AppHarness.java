package com.brimevia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brimevia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh stub server per test, and waits that run the main looper. */
public abstract class AppHarness {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer();
        // The stub's address goes into api.server before any test builds a screen.
        System.setProperty("api.server", server.start());
        // As after the first home visit: home asks for CALL_PHONE only while it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test never sees the address of a server that is already stopped.
        System.clearProperty("api.server");
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 50 ms of looper time give the 10 s limit. The 20 ms real sleep lets work
        // off the main thread, such as replies from the stub, make progress between rounds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked only after idling, so even a condition that already holds costs one round.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper for a while so that pending replies arrive. */
    protected static void settle() {
        // No early exit: 25 rounds give 1.25 s of looper time. It is used before asserting that
        // something did not happen.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    protected static Activity next(Activity from) {
        return follow(started(from));
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent started(Activity from) {
        // An array, because the lambda may only capture effectively final locals but must keep the
        // intent.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept here.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        try {
            // Only explicit intents work here, because the class is taken from the intent's
            // component.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
