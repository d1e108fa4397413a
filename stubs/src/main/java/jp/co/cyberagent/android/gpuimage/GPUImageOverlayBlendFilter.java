/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

/** Overlay: dark parts of the image multiply the second input, light parts screen it. */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    @Override
    protected int apply(int pixel, int second) {
        return perChannel(pixel, second, (base, overlay) ->
                base < 0.5f ? 2f * base * overlay : 1f - 2f * (1f - base) * (1f - overlay));
    }
}
