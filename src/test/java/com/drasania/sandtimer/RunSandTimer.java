/*
 * Saves a PNG of the screen after the Host's own waits and three seconds more; it asserts nothing,
 * so it passes whenever the app starts and the file can be written.
 */
package com.drasania.sandtimer;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, lets it load and draw for a few seconds and writes
 * the screen to target/screen.png. Run it with: mvn -q test -Dtest=RunSandTimer
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunSandTimer {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        Host.sleep(3000);
        // A relative path, resolved against the directory the test runs in.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            host.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
        // Ends the drawing thread once the picture is saved.
        host.pause();
    }
}
