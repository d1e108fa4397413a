/*
 * Tests text stickers end to end. The editor's Text button starts TextActivity for a result. The
 * test fills in that activity and hands its result back to the editor with result code 2. The new
 * StickerView is then found among rl_photo's children by tag and driven with raw MotionEvents sent
 * to the frame. Edit mode is checked by scanning a drawn copy of the sticker for the control
 * colours. Every test starts from a fresh editor on StartActivityTest.photo().
 */
package wd.watercolor.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wd.watercolor.effect.PhotoView.StickerView;
import wd.watercolor.effect.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    WaterEffectActivity editor;
    FrameLayout photo;

    @Before
    public void openEditor() {
        ((WaterColorApplication) RuntimeEnvironment.getApplication()).bit_selected = StartActivityTest.photo();
        editor = Robolectric.buildActivity(WaterEffectActivity.class).setup().get();
        photo = editor.findViewById(R.id.rl_photo);
        idle();
    }

    private static void idle() {
        // idleFor moves the main looper clock on by 100 ms, which runs delayed tasks as well as
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * TextActivity is built from the request, so it sees the extras the editor put in, such as the
     * tag of a sticker being edited.
     */
    private static TextActivity open(Intent request) {
        return Robolectric.buildActivity(TextActivity.class, request).setup().get();
    }

    /** Types the text, picks a text colour from Constant.color, then Done; returns the result. */
    private static Intent done(TextActivity activity, String text, int colorIndex) {
        ((EditText) activity.findViewById(R.id.text_preview)).setText(text);
        GridView colors = activity.findViewById(R.id.grid_colors);
        // The cell comes straight from the adapter rather than from the screen, so the click works
        // without the grid being laid out.
        colors.getAdapter().getView(colorIndex, null, colors).findViewById(R.id.img_color_box).performClick();
        idle();
        activity.findViewById(R.id.text_done).performClick();
        assertTrue(activity.isFinishing());
        // This is the intent TextActivity set before finishing. The tests read tag, isSave and
        // ImagePath from it.
        return shadowOf(activity).getResultIntent();
    }

    /** Adds a text sticker through the Text button; returns its tag. */
    private String addSticker(String text, int colorIndex) {
        editor.findViewById(R.id.btn_text).performClick();
        // Keeps the request the Text button just started, so that the same intent can be passed
        // back with the result.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent result = done(open(request), text, colorIndex);
        // Passes the result to the editor with result code 2. Its tag extra decides which sticker
        // the text belongs to.
        shadowOf(editor).receiveResult(request, 2, result);
        idle();
        return result.getStringExtra("tag");
    }

    private StickerView sticker(String tag) {
        StickerView found = null;
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (tag.equals(photo.getChildAt(i).getTag())) {
                // A tag must match only one child. A second match would mean an edit added a new
                // sticker instead of updating the old one.
                assertNull("one sticker per tag", found);
                found = (StickerView) photo.getChildAt(i);
            }
        }
        return found;
    }

    private void touch(int action, float x, float y) {
        // Events go to the frame rather than to one sticker, so the frame's normal dispatch picks
        // the child that receives them. Down time and meta state are 0.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * These two exact colours are taken as the colours of the delete and resize control images.
     * That lets control() find the controls in a drawn picture.
     */
    static final int DELETE = Color.rgb(220, 30, 30), RESIZE = Color.rgb(30, 100, 220);

    /** Where the picture shows a sticker control of that colour; null where it shows none. */
    private static float[] control(Bitmap picture, int color) {
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == color) {
                    // Moves 2 px below the first matching pixel, which is on the control's top
                    // row, so the point lies inside the control for a later touch.
                    return new float[]{x, y + 2};
                }
            }
        }
        return null;
    }

    /** The sticker as drawn: its controls show only in edit mode. */
    private static Bitmap drawn(StickerView sticker) {
        // Drawn at the sticker's own size, which matches the frame because a StickerView fills its
        // parent.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    public void doneSavesTheStyledTextAsPng() {
        TextActivity activity = open(new Intent());
        activity.findViewById(R.id.text_style).performClick();
        GridView fonts = activity.findViewById(R.id.text_grid);
        // Picks font cell 1, so the saved TextDetails must record style 1.
        fonts.getAdapter().getView(1, null, fonts).findViewById(R.id.grid_text).performClick();
        Intent result = done(activity, "Hello", 4);
        assertTrue(result.getBooleanExtra("isSave", false));
        assertTrue(result.getStringExtra("tag").matches("T\\d+"));
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("ImagePath"));
        int blue = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                // Counts pixels that are exactly Color.BLUE, entry 4 of Constant.color, to show
                // the chosen colour reached the PNG. More than 20 rules out a few stray pixels.
                blue += png.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        assertTrue(blue > 20);
        TextDetails saved = Constant.mTextDetailArray.get(Constant.mTextDetailArray.size() - 1);
        assertEquals(result.getStringExtra("tag"), saved.tag);
        assertEquals(1, saved.style);
    }

    @Test
    public void emptyTextOrBackReturnsNothing() {
        TextActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.text_preview)).setText("   ");
        // Text of only spaces counts as empty: Done shows a toast and leaves the activity open.
        activity.findViewById(R.id.text_done).performClick();
        assertEquals("Please, enter the text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Back finishes with isSave false. The default of true in getBooleanExtra makes a missing
        // extra fail the check.
        activity.findViewById(R.id.text_back).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isSave", true));
    }

    @Test
    public void tappingAStickerEditsItInPlace() {
        String tag = addSticker("Hi", 2);
        String previous = "Hi";
        for (String text : new String[]{"Hi again", "Hi there"}) {
            // The sticker starts centred, so a still tap at the middle of the frame hits it. That
            // tap counts as a click, which is expected to start TextActivity with the sticker's
            // tag.
            tap(photo.getWidth() / 2f, photo.getHeight() / 2f);
            Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(tag, request.getStringExtra("tag"));
            TextActivity activity = open(request);
            // The edit screen must be filled in with the text saved for this tag in the previous
            // round.
            assertEquals(previous, ((EditText) activity.findViewById(R.id.text_preview)).getText().toString());
            Intent result = done(activity, text, 3);
            assertEquals(tag, result.getStringExtra("tag"));
            shadowOf(editor).receiveResult(request, 2, result);
            idle();
            // After each edit, the one sticker with the tag must also be the editor's current
            // view.
            assertSame(editor.mCurrentView, sticker(tag));
            previous = text;
        }
    }

    @Test
    public void touchesMoveRaiseSelectAndDeleteStickers() {
        StickerView first = sticker(addSticker("A", 0));
        StickerView second = sticker(addSticker("B", 1));
        // The newest sticker is in edit mode and the older one is not, so only it shows a delete
        // control.
        assertNotNull(control(drawn(second), DELETE));
        assertNull(control(drawn(first), DELETE));

        float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
        // Both stickers start centred, so this down lands on the second, topmost one. A drag of
        // 100,120 moves it off the centre, after which a tap at the centre reaches the first
        // sticker.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 50, cy + 60);
        touch(MotionEvent.ACTION_MOVE, cx + 100, cy + 120);
        touch(MotionEvent.ACTION_UP, cx + 100, cy + 120);
        tap(cx, cy);
        // Tapping the first sticker must raise it to the last child, drawn on top, and make it
        // current and alone in edit mode.
        assertSame(first, photo.getChildAt(photo.getChildCount() - 1));
        assertSame(first, editor.mCurrentView);
        assertNotNull(control(drawn(first), DELETE));
        assertNull(control(drawn(second), DELETE));

        // 2,2 is outside every sticker. A tap there must leave the first sticker out of edit mode.
        tap(2, 2);
        assertNull(control(drawn(first), DELETE));

        tap(cx, cy);
        float[] before = control(drawn(first), DELETE), corner = control(drawn(first), RESIZE);
        // A down on the resize control starts a scale/rotate gesture. Moving 30,30 past the
        // bottom-right corner takes the finger farther from the centre.
        touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(MotionEvent.ACTION_MOVE, corner[0] + 30, corner[1] + 30);
        touch(MotionEvent.ACTION_UP, corner[0] + 30, corner[1] + 30);
        float[] delete = control(drawn(first), DELETE);
        // Pulling the corner out grows the sticker about its centre.
        assertTrue(delete[0] < before[0] - 10 && delete[1] < before[1] - 10);
        // A down on the delete control must remove the sticker at once, without waiting for
        // ACTION_UP, and drop it from mViews.
        touch(MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        assertEquals(-1, photo.indexOfChild(first));
        assertFalse(editor.mViews.contains(first));
        assertTrue(photo.indexOfChild(second) >= 0);

        editor.findViewById(R.id.btn_done).performClick();
        Bitmap done = ((WaterColorApplication) editor.getApplication()).bit_final;
        // The final picture's height must equal the frame's width, and it must show no delete
        // control.
        assertEquals(photo.getWidth(), done.getHeight());
        assertNull(control(done, DELETE));
    }
}
