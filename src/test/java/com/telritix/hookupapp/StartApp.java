/*
 * Starts the app's launcher activity under Robolectric, builds the first activity it asks for,
 * then prints that screen's visible text and renders it to target/screen.png. The server settings
 * and the waitFor and screenText helpers come from AppTestBase.
 */
package com.telritix.hookupapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telritix.hookupapp.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the launcher page under Robolectric, against the API server and
 * prosody on this machine. Prints the text that the screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash only records the next page; the test builds that page itself from the recorded
        // intent. If Splash started nothing, next is null and the following line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, next).setup().get();
        // A condition that already holds still idles the main looper once, so work posted during
        // setup runs before the screen is read.
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + page.getSimpleName() + " ==\n" + screenText(root));
        // Sizes are clamped to at least 1 because createBitmap rejects a zero width or height,
        // which a root that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
