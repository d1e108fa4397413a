/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    protected int apply(int pixel, int second) {
        return perChannel(pixel, second, (base, overlay) -> 1f - base);
    }
}
