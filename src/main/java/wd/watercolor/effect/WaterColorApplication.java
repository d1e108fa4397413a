/*
 * Application object holding two shared bitmap fields, both starting null.
 */
package wd.watercolor.effect;

import android.app.Application;
import android.graphics.Bitmap;

public class WaterColorApplication extends Application {
    public Bitmap bit_selected = null;
    public Bitmap bit_final = null;
}
