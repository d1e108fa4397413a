/*
 * Drives the app in Robolectric to produce a picture of the editor for viewing. It starts
 * StartActivity and answers its picker request with the file named by the photo system property.
 * It then starts the editor from the intent StartActivity issued and renders the editor's window
 * into target/editor.png.
 */
package wd.watercolor.effect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android would, answers its picker with the photo given as -Dphoto (the
 * gallery's part) and saves what the editor shows as target/editor.png:
 * mvn -B test -Dtest=RunApp -Dphoto=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowActivity start = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
        Intent photo = new Intent().setData(Uri.fromFile(new File(System.getProperty("photo"))));
        // Passing the picker intent back with RESULT_OK makes StartActivity decode the file and
        // start the editor.
        start.receiveResult(start.getNextStartedActivity(), Activity.RESULT_OK, photo);
        // Lets queued main-thread tasks run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = Robolectric.buildActivity(WaterEffectActivity.class, start.getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // A second idle lets tasks queued during the editor's setup finish before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The screenshot takes the size of the decor view as Robolectric laid it out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/editor.png");
    }
}
