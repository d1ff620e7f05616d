package com.privonex.health.hp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StandInServer;

/**
 * The start command: runs the app in its host. Robolectric starts the launcher activity that the manifest names,
 * with the stand-in server on 127.0.0.1:18080, follows the screens the app opens by itself, then prints the texts
 * on the screen it lands on and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest, so no activity class is named in the
            // test.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = follow(Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
            System.out.println("Landed on " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root, "  ");
            // createBitmap rejects a zero width or height, so a root that was never laid out still
            // gets a 1 by 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's own timers run, and goes on to each screen it starts. */
    static Activity follow(Activity screen) {
        // At most ten screens are followed; a chain that keeps starting new ones returns the tenth
        // built screen without idling it.
        for (int hops = 0; hops < 10; hops++) {
            // Runs everything posted within three seconds of the emulated clock, so delayed posts
            // such as a timed move to the next screen get to run.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // getNextStartedActivity removes the intent it returns, so each started screen is seen
            // once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) return screen;
            try {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return screen;
    }

    static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so an empty box with hint Email prints
            // [Email]; with neither text nor hint, nothing is printed.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (shown.length() > 0) System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            // The indent is passed on unchanged, so every printed line has the same indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
