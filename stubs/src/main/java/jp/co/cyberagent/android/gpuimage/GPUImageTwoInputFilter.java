/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** A filter that blends the image with a second bitmap. */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
