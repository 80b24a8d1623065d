/*
 * Runs the app once with native graphics so drawing produces real pixels. It launches the app,
 * waits until pb_home is no longer visible and prints the action bar title, then renders the decor
 * view into a bitmap and writes it as a PNG under target.
 */
package com.evrezo.devwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches the app against the server stand-in, prints the title, saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {
    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        waitFor(() -> activity.findViewById(com.newandromo.dev6308.app614059.R.id.pb_home).getVisibility() != View.VISIBLE);
        System.out.println("Title: " + activity.getActionBar().getTitle());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
