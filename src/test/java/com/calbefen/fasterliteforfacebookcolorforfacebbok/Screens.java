package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's ids back at "no ad", taps past the screens' 1 s lockout. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The ids as a fresh install has them ("11": no ad) and the press counter at its start. */
    static void resetIds() {
        for (java.lang.reflect.Field f : SplashActivity.class.getFields()) {
            if (f.getType() == String.class) {
                try {
                    f.set(null, "11");
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        CALBEFEN_MainActivity.mainAdFlag = 0;
        Help.interstitialAd = null;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** Lets the lockout of the last tap pass, then taps. */
    static void tap(View view) {
        idleFor(1000);
        assertTrue(view.performClick());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the work of other threads has made the condition true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen that was started, once one has been, waiting for other threads. */
    static String awaitScreen() throws InterruptedException {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextScreen();
    }

    static String nextScreen() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }
}
