/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

/** Colour dodge: the image divided by the inverse of the second input. */
public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {

    @Override
    protected int apply(int pixel, int second) {
        return perChannel(pixel, second, (base, overlay) -> overlay >= 1f ? 1f : base / (1f - overlay));
    }
}
