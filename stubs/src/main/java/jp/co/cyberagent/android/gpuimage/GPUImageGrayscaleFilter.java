/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** Gray by luminance. */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected int apply(int pixel, int second) {
        int l = Math.round(0.2125f * Color.red(pixel) + 0.7154f * Color.green(pixel) + 0.0721f * Color.blue(pixel));
        return Color.argb(Color.alpha(pixel), l, l, l);
    }
}
