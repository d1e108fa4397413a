package wd.watercolor.effect.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Effects {

    /**
     * Each colour channel minus its box blur over radius pixels, shifted to mid-gray: flat areas
     * come out 128, edges stand out. Alpha is kept. Returns a new bitmap.
     */
    public static Bitmap highPassEffect(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        int[][] blur = new int[3][];
        for (int c = 0; c < 3; c++) {
            int[] ch = new int[w * h];
            for (int i = 0; i < px.length; i++) {
                ch[i] = (px[i] >> (16 - 8 * c)) & 0xFF;
            }
            blur[c] = boxBlur(boxBlur(ch, w, h, radius, w, 1), h, w, radius, 1, w);
        }
        for (int i = 0; i < px.length; i++) {
            int r = clamp(Color.red(px[i]) - blur[0][i] + 128);
            int g = clamp(Color.green(px[i]) - blur[1][i] + 128);
            int b = clamp(Color.blue(px[i]) - blur[2][i] + 128);
            out[i] = Color.argb(Color.alpha(px[i]), r, g, b);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Running mean over 2*radius+1 samples along lines of length len (step apart), lines count
     * of them (lineStep apart); samples past the ends repeat the edge value.
     */
    private static int[] boxBlur(int[] in, int len, int lines, int radius, int lineStep, int step) {
        int[] out = new int[in.length];
        int size = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int sum = 0;
            for (int k = -radius; k <= radius; k++) {
                sum += in[base + Math.min(Math.max(k, 0), len - 1) * step];
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = sum / size;
                sum += in[base + Math.min(i + radius + 1, len - 1) * step] - in[base + Math.max(i - radius, 0) * step];
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
