/*
 * Shows the finished picture and, when the save button is tapped, writes it as a PNG through
 * comman.saveTextBitmap. A toast then reports the saved path, or that saving failed.
 */
package wd.watercolor.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import wd.watercolor.effect.util.comman;

/**
 * Shows the finished picture, WaterColorApplication.bit_final; Save writes it as a PNG file.
 */
public class FinalActivity extends Activity implements View.OnClickListener {

    Bitmap bit_final;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        // The picture comes from the application object rather than the intent. Whatever the
        // editor stored there before starting this activity is what is shown and later saved.
        bit_final = ((WaterColorApplication) getApplication()).bit_final;
        ((ImageView) findViewById(R.id.img_final)).setImageBitmap(bit_final);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The millisecond timestamp gives each save its own file name, so saving twice makes two
        // files instead of overwriting the first.
        String path = comman.saveTextBitmap(bit_final, "WaterColor_" + System.currentTimeMillis(), this);
        Toast.makeText(this, path != null ? "Saved to " + path : "Could not save the picture", Toast.LENGTH_LONG).show();
    }
}
