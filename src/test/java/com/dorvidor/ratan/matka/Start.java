/*
 * A single test that first starts a StubServer with the signed-in user and points Constants.prefix
 * at it. It then looks up the launcher intent from the package manager, builds that activity with
 * the intent, and idles the main looper once. Last, it draws the window into a bitmap. The stub is
 * stopped only after the output is written.
 */
package com.dorvidor.ratan.matka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The start command (see README): Robolectric plays the phone. With the server's stand-in running on this machine and a
 * signed-in user's preferences, it opens the manifest's launcher, prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends SignedIn {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.addUser(MOBILE, SESSION, "500.00", "1");
        // Set before the launcher screen is built, so any request the screen makes reaches this
        // stub.
        Constants.prefix = server.url();

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry rather than a fixed name; asSubclass
        // throws ClassCastException if it is not an activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode makes draw() render real pixels; the bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory: if target/ is missing, FileOutputStream
        // throws. PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getComponent().getShortClassName() + " shows: " + texts(screen));
        System.out.println("Screenshot: target/start.png; server's stand-in at " + server.url());
        server.stop();
    }
}
