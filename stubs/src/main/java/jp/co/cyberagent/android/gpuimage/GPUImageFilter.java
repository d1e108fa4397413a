/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** The plain filter passes every pixel through. */
public class GPUImageFilter {

    /** The formula for one ARGB pixel; second is the second input's pixel at the same place. */
    protected int apply(int pixel, int second) {
        return pixel;
    }

    /** Applies a per-channel formula on 0..1 values to red, green and blue; alpha is kept. */
    protected int perChannel(int pixel, int second, Channel channel) {
        return Color.argb(Color.alpha(pixel),
                channel.apply(Color.red(pixel), Color.red(second)),
                channel.apply(Color.green(pixel), Color.green(second)),
                channel.apply(Color.blue(pixel), Color.blue(second)));
    }

    protected interface Channel {
        float formula(float base, float overlay);

        default int apply(int base, int overlay) {
            float v = formula(base / 255f, overlay / 255f);
            return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
        }
    }
}
