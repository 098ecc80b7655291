/*
 * A command-line driver: main runs this class under JUnit and exits with 0 on success or 1 on
 * failure. The single test makes a GameHost and reads stdin one line at a time. Each line is one
 * command, answered with one printed reply, except blank lines, which get none. A failing command
 * prints "error:" and reading continues. quit or the end of input pauses, stops and destroys the
 * activity. shot renders the window's view tree into a PNG file.
 */
package com.elvifen.bubbleshootergame2019;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start (./play): runs the app on Robolectric and answers the commands read from stdin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingGLES20.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    public static void main(String[] args) {
        // Set before the JUnit run so Robolectric reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(new JUnitCore().run(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        GameHost host = new GameHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: wait S, tap X Y, hold X Y S, click NAME, back, pause, resume, state, draw, shot FILE, quit");
        for (String line; (line = in.readLine()) != null; ) {
            // A missing argument throws ArrayIndexOutOfBoundsException, which the catch below
            // prints as an error.
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "": continue;
                    case "wait": host.step(Float.parseFloat(w[1])); System.out.println("ok"); break;
                    case "tap": host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0.1f); System.out.println("ok"); break;
                    case "hold": host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])); System.out.println("ok"); break;
                    case "click": System.out.println(host.click(w[1]) ? "ok" : "no view " + w[1]); break;
                    // After the back press, 0.1 s passes, and the reply tells whether the activity
                    // is finishing.
                    case "back": host.activity.onBackPressed(); host.step(0.1f); System.out.println(host.activity.isFinishing() ? "ok, the activity finished" : "ok"); break;
                    case "pause": host.controller.pause(); System.out.println("ok"); break;
                    case "resume": host.controller.resume(); System.out.println("ok"); break;
                    case "state": System.out.println(host.state()); break;
                    case "draw": System.out.println(host.draw()); break;
                    case "shot": shot(host, w[1]); System.out.println("ok " + w[1]); break;
                    // Returns so the teardown after the loop runs only when input ends.
                    case "quit": host.controller.pause().stop().destroy(); System.out.println("bye"); return;
                    default: System.out.println("unknown command " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        host.controller.pause().stop().destroy();
    }

    static void shot(GameHost host, String file) throws Exception {
        View root = host.activity.getWindow().getDecorView();
        // Native graphics mode lets the Canvas draw real pixels into the bitmap, sized to the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
