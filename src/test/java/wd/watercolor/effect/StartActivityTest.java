/*
 * Checks the launcher's outcomes. A decodable photo opens WaterEffectActivity showing a square,
 * screen-wide, coloured sketch. A cancelled pick starts nothing and finishes the launcher, and a
 * file that is not an image starts nothing and shows a toast. photo() also serves as the input
 * picture for the other editor tests.
 */
package wd.watercolor.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** A small photo with edges: a dark house on a light background. */
    static Bitmap photo() {
        // The photo is 120x90, not square, so the later checks show the editor still makes a
        // square sketch.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 190, 230));
        // The house fills x 30 to 79 and y 40 to 89, down to the bottom edge. Its sharp borders
        // give the edges the effect should mark.
        for (int x = 30; x < 80; x++) {
            for (int y = 40; y < 90; y++) {
                photo.setPixel(x, y, Color.rgb(90, 40, 30));
            }
        }
        return photo;
    }

    private ShadowActivity start() {
        return shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    @Test
    public void pickedPhotoOpensEditorWithSquareSketch() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setup() runs onCreate, which records the picker intent that the next line reads.
        ShadowActivity start = start();
        Intent pick = start.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo comes back as a file Uri, which the activity opens through its content
        // resolver.
        start.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = start.getNextStartedActivity();
        assertEquals(WaterEffectActivity.class.getName(), next.getComponent().getClassName());
        WaterEffectActivity editor = Robolectric.buildActivity(WaterEffectActivity.class, next).setup().get();
        Bitmap sketch = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        // Both sides of the sketch are expected to equal the screen width, even though the source
        // is 4:3.
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, sketch.getWidth());
        assertEquals(width, sketch.getHeight());
        // Texture 0 colours the sketch: the dark house is no longer gray.
        int house = sketch.getPixel(width / 2, width * 3 / 4);
        // The check needs red to lead blue by more than 20, not an exact shade.
        assertTrue(Color.red(house) > Color.blue(house) + 20);
    }

    @Test
    public void cancelOrUndecodableImageOpensNothing() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity cancelled = shadowOf(activity);
        // RESULT_CANCELED with no data skips decoding altogether, yet the activity must still
        // finish.
        cancelled.receiveResult(cancelled.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(cancelled.getNextStartedActivity());
        assertTrue(activity.isFinishing());

        File notImage = File.createTempFile("notes", ".txt");
        // Plain text makes decoding yield no bitmap, which is the branch that shows the toast.
        Files.writeString(notImage.toPath(), "not a picture");
        // A new StartActivity is built because the first one has already finished.
        ShadowActivity broken = start();
        broken.receiveResult(broken.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notImage)));
        assertNull(broken.getNextStartedActivity());
        assertEquals("This image cannot be opened", ShadowToast.getTextOfLatestToast());
    }
}
