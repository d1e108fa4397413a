package wd.watercolor.effect.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wd.watercolor.effect.R;

public class comman {

    /**
     * Scales the bitmap to a quarter of the screen width, keeping its aspect ratio.
     */
    public static Bitmap getResizeBitmapForthOfWidth(Bitmap bitmap, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels / 4;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as name.png in the app_name folder of external storage and returns its
     * absolute path, or null when it cannot be written.
     */
    public static String saveTextBitmap(Bitmap bitmap, String name, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
