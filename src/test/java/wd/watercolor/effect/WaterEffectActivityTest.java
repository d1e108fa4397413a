/*
 * Checks the editor on StartActivityTest.photo(): switching textures and frames, and the Done path
 * to FinalActivity and its save. It also checks the ad banner and tap counter, and
 * Effects.highPassEffect on flat and edged images. Every test opens a new editor with the photo
 * already set on the application object.
 */
package wd.watercolor.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wd.watercolor.effect.util.Constant;
import wd.watercolor.effect.util.Effects;

@RunWith(RobolectricTestRunner.class)
public class WaterEffectActivityTest {
    WaterColorApplication app;
    WaterEffectActivity editor;

    @Before
    public void openEditor() {
        app = (WaterColorApplication) RuntimeEnvironment.getApplication();
        // Set before the editor is built, because the editor reads its picture from the
        // application object.
        app.bit_selected = StartActivityTest.photo();
        editor = Robolectric.buildActivity(WaterEffectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void texturesAndFramesChangeThePicture() {
        // Texture 0 is what the editor shows on opening. Choosing texture 1 must produce a
        // different bitmap.
        Bitmap texture0 = shown(R.id.img_photo);
        click(R.id.btn_effect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scroll_effects).getVisibility());
        LinearLayout effects = editor.findViewById(R.id.ll_effects);
        // There must be one thumbnail for each entry of Constant.effect.
        assertEquals(Constant.effect.length, effects.getChildCount());
        effects.getChildAt(1).performClick();
        assertFalse(texture0.sameAs(shown(R.id.img_photo)));

        click(R.id.btn_frame);
        // Opening the frame strip must hide the effect strip, so only one strip is visible at a
        // time.
        assertEquals(View.GONE, editor.findViewById(R.id.scroll_effects).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scroll_frame).getVisibility());
        LinearLayout frames = editor.findViewById(R.id.ll_frame);
        frames.getChildAt(1).performClick();
        View frame = editor.findViewById(R.id.img_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The expected pixels describe frame 1: a solid colour at the corner and a transparent
        // middle at 160,160.
        assertEquals(Color.rgb(200, 40, 40), shown(R.id.img_frame).getPixel(1, 1));
        assertEquals(0, Color.alpha(shown(R.id.img_frame).getPixel(160, 160)));
        // Thumbnail 0 must hide the frame overlay, and pressing Frame again must close the strip.
        frames.getChildAt(0).performClick();
        assertEquals(View.GONE, frame.getVisibility());
        click(R.id.btn_frame);
        assertEquals(View.GONE, editor.findViewById(R.id.scroll_frame).getVisibility());
    }

    @Test
    public void doneOpensFinalActivityWhichSavesThePicture() {
        View photo = editor.findViewById(R.id.rl_photo);
        click(R.id.btn_done);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // bit_final must have the size of the rl_photo frame.
        assertEquals(photo.getWidth(), app.bit_final.getWidth());
        assertEquals(photo.getHeight(), app.bit_final.getHeight());

        FinalActivity result = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        result.findViewById(R.id.btn_save).performClick();
        // The toast holds the saved path after "Saved to ". The test cuts off that prefix to read
        // the file back.
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("Saved to "));
        Bitmap saved = BitmapFactory.decodeFile(toast.substring("Saved to ".length()));
        // sameAs compares size, config and every pixel, so the PNG must come back unchanged.
        assertTrue(app.bit_final.sameAs(saved));
    }

    @Test
    public void adsLoadAndTapsAreCounted() {
        LinearLayout banner = editor.findViewById(R.id.banner_container);
        // The banner's first child must be an AdView from com.facebook.ads.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Ad_Count is static and carries over between tests, so it is reset for a known start.
        WaterEffectActivity.Ad_Count = 0;
        for (int i = 0; i < 5; i++) {
            click(R.id.btn_effect);
        }
        // Each tap on Effect must add one to the count.
        assertEquals(5, WaterEffectActivity.Ad_Count);
        for (int i = 0; i < 5; i++) {
            click(R.id.btn_frame);
        }
        // The tenth tap tries the second interstitial and starts the count again.
        assertEquals(0, WaterEffectActivity.Ad_Count);
    }

    @Test
    public void highPassKeepsFlatAreasMidGrayAndMarksEdges() {
        // In a one-colour image each pixel equals its blur, even at the borders where samples
        // repeat the edge value. Every channel therefore becomes 0 + 128.
        Bitmap flat = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(200, 50, 10));
        Bitmap flatPass = Effects.highPassEffect(flat, 5);
        assertEquals(Color.rgb(128, 128, 128), flatPass.getPixel(0, 0));
        assertEquals(Color.rgb(128, 128, 128), flatPass.getPixel(20, 20));

        Bitmap edge = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        // Left half black and right half white, with the edge between x 19 and x 20.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap edgePass = Effects.highPassEffect(edge, 5);
        // At x 2 the 11-sample window (radius 5) covers x 0 to 7 with the left edge repeated. All
        // of it is black, so red is 0 - 0 + 128 = 128.
        assertEquals(128, Color.red(edgePass.getPixel(2, 20)));
        // At x 19 the window x 14 to 24 holds 6 black and 5 white samples. The mean is 1275 / 11 =
        // 115, so red is 0 - 115 + 128 = 13.
        assertTrue(Color.red(edgePass.getPixel(19, 20)) < 100);
        // At x 20 the window x 15 to 25 holds 5 black and 6 white samples. The mean is 1530 / 11 =
        // 139, so green is 255 - 139 + 128 = 244.
        assertTrue(Color.green(edgePass.getPixel(20, 20)) > 156);
        // Alpha is copied from the source pixel unchanged.
        assertEquals(255, Color.alpha(edgePass.getPixel(20, 20)));
    }
}
