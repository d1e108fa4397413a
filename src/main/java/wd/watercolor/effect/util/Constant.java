package wd.watercolor.effect.util;

import android.graphics.Color;

import java.util.ArrayList;

import wd.watercolor.effect.R;
import wd.watercolor.effect.TextDetails;

public class Constant {
    /**
     * Watercolour textures blended over the sketch.
     */
    public static int[] effect = {R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2};
    /**
     * Index 0 is the "no frame" thumbnail; it is never drawn over the photo.
     */
    public static int[] frame = {R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2};
    /**
     * Saved settings of every text sticker, found again by tag.
     */
    public static ArrayList<TextDetails> mTextDetailArray = new ArrayList<TextDetails>();
    /**
     * Asset paths of the fonts offered for text stickers.
     */
    public static String[] font_list = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
    public static int[] color = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF8800, 0xFF8800FF, 0xFF885500};
}
