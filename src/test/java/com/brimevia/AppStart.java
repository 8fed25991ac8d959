/*
 * Drives the app from its splash screen through each activity it opens in turn, against a stub
 * server, and prints the class of the last screen and the texts shown in its view tree. launch
 * follows started intents until an activity starts nothing within its polling window, and print
 * walks that activity's decor view depth-first. LoginTest and MineTest reuse launch to check where
 * a cold start lands.
 */
package com.brimevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.activity.SplashActivity_;
import com.brimevia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, against the stub server, and prints the screen it reaches.
 * Run: mvn -B -q test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Unlike the harness tests, this class sets up its own server, passes the address from
        // url() into api.server and grants no permissions beforehand.
        StubServer server = new StubServer();
        server.start();
        System.setProperty("api.server", server.url());
        try {
            Activity screen = launch();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** Starts SplashActivity_ and follows each activity it starts until one starts no other. */
    static Activity launch() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        while (true) {
            Intent next = null;
            // Each round advances the main looper clock by 100 ms and sleeps 20 ms of real time so
            // server replies can arrive; after 100 empty rounds, 10 s of looper time, the current
            // activity counts as the end of the chain.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(20);
                }
            }
            if (next == null) {
                return activity;
            }
            // setup runs create, start and resume with the started intent, as the system would;
            // the previous activity is left as it is.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // An intent without a component makes this throw.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view) {
        // Returning here skips the whole subtree, since children of a hidden view are not shown
        // either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead; any other TextView, buttons included,
            // prints its text, so an empty field whose hint is "phone" prints "EditText: phone".
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
