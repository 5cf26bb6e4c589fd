/*
 * Starts both servers itself, launches the app and waits up to 60 s for the menu. It then polls
 * the window texts every 500 ms until two reads match, prints them, and draws the window into a
 * PNG. A timeout never fails the run: a screen still stuck on the splash is reported and captured
 * too.
 */
package com.galrolix.polescs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see the README): starts the backend stand-in and the chat server, launches
 * the app as Android would, runs it until the first screen after the splash shows its content,
 * prints what that screen shows and writes a screenshot to target/start.png. Not one of the tests
 * `mvn test` runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        backend.BackendServer.start();
        backend.ChatServer.start();
        Activity splash = Host.launch();
        System.out.println("Launched " + splash.getClass().getName());
        // shown only picks the printed wording, so the run continues whether or not the menu
        // appeared.
        boolean shown = Host.runUntil(() -> Host.current instanceof MenuActivity, 60000);
        // the screen has its content once what it shows stops changing
        List<String> last = null;
        // The loop stops once a read equals the previous one, or after 40 rounds, about 20 s. last
        // starts null, so at least one 500 ms wait always happens. For example, texts that change
        // once and then hold stop the loop on the third check.
        for (int i = 0; i < 40 && !Host.texts(Host.current.getWindow().getDecorView()).equals(last); i++) {
            last = Host.texts(Host.current.getWindow().getDecorView());
            Host.runUntil(() -> false, 500);
        }
        Activity screen = Host.current;
        System.out.println(shown ? "Shown: " + screen.getClass().getName()
                : "Still on " + screen.getClass().getName() + (screen instanceof SplashScreenActivity ? " (splash)" : ""));
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // Both sizes are raised to at least 1 because createBitmap rejects a zero width or height,
        // which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
