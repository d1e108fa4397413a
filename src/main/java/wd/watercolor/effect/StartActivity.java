/*
 * Opens the system image picker as soon as it is created and decodes the image chosen. The picture
 * goes onto the application object as bit_selected, and WaterEffectActivity is started. An image
 * that cannot be decoded shows a toast instead.
 */
package wd.watercolor.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The launcher: lets the user pick a photo, keeps it in bit_selected and opens the editor.
 */
public class StartActivity extends Activity {
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result returns to onActivityResult under PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream. Any exception, or decodeStream returning null
            // for data that is not an image, leaves bitmap null and leads to the toast.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                ((WaterColorApplication) getApplication()).bit_selected = bitmap;
                startActivity(new Intent(this, WaterEffectActivity.class));
            } else {
                Toast.makeText(this, "This image cannot be opened", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every result, whether cancelled, failed or successful, so this activity does
        // not stay open behind the picker's outcome.
        finish();
    }
}
