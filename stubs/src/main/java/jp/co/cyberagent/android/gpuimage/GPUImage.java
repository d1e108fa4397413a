/* Stand-in for the GPUImage library, whose OpenGL renderer cannot run here: each filter is computed on the CPU, pixel by pixel. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Returns a new bitmap: the filter's formula applied to every pixel of bitmap. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] second = new int[w * h];
        if (filter instanceof GPUImageTwoInputFilter && ((GPUImageTwoInputFilter) filter).bitmap != null) {
            // The second input is stretched over the image, as a texture would be.
            Bitmap other = Bitmap.createScaledBitmap(((GPUImageTwoInputFilter) filter).bitmap, w, h, true);
            other.getPixels(second, 0, w, 0, 0, w, h);
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.apply(pixels[i], second[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
