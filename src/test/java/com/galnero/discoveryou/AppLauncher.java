/*
 * Test entry that boots the app under Robolectric with native graphics, resolves the launcher
 * activity through the package manager, creates it with setup and waits for its server calls to
 * settle. It then prints the server address and the text of every visible TextView, and draws the
 * window's decor view into an ARGB bitmap saved as a PNG. AppTest supplies server, app, settle and
 * texts.
 */
package com.galnero.discoveryou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric against the server stand-in, opens
 * the manifest's launcher activity, prints the texts on screen and writes target/screenshot.png.
 * Run by name only; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

    @Test
    public void start() throws IOException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, resume and visible, so its layout
        // exists before it is read.
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        settle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Server stand-in: " + server.url());
        System.out.println("On screen (" + activity.getClass().getSimpleName() + "):\n" + texts(screen));
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode lets draw
        // produce actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            // The launch intent's component names the launcher activity's class, which
            // Class.forName loads; the cast cannot be checked, hence the suppression.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
