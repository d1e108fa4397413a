/*
 * Lets the user type a line of text, style it, and return it to the caller as a saved image. The
 * user picks text color, shadow color, shadow offset, opacity and font. Each control writes one
 * field and then calls displayPreviewText, which reapplies every style field to textview_preview.
 * On done, the preview is drawn into a bitmap and saved through comman.saveTextBitmap. Its style
 * is stored in Constant.mTextDetailArray under a tag, and result code 2 returns the path, isSave
 * and the tag. When launched with a non-empty "tag" extra, the matching stored entry is loaded and
 * then updated in place. Banner and interstitial ads are loaded in onCreate only when
 * APVA_Const.isActive_adMob is set.
 */
package wd.watercolor.effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.Random;

import wd.watercolor.effect.util.Constant;
import wd.watercolor.effect.util.comman;

public class TextActivity extends Activity implements View.OnClickListener {

    private AdView adView;
    ColorGridAdapter color_adapter;
    GridView grid_color;
    GridView grid_shadow_color;
    InputMethodManager imm;
    public InterstitialAd interstitialAd;
    public static int Ad_Count;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    SeekBar Seekbar_shadow;
    SeekBar seekbar_opacity;
    ShadowColorGridAdapter shadow_color_adapter;
    /**
     * Tag received from the launching intent; non-empty means an existing entry is being edited
     * rather than a new one created.
     */
    String tag_edited;
    GridView text_grid;
    EditText text_preview;
    TextView textview_preview;
    /**
     * Shadow offset in pixels, used for both the x and y offset; set directly from the shadow seek
     * bar's progress.
     */
    float distance = 1.0f;
    int font_index = 0;
    /**
     * Alpha applied to the preview view, from the opacity bar's progress divided by 10.
     */
    float opacity = 1.0f;
    /**
     * Tool button selected most recently; null until the first tool tap.
     */
    View previous_view = null;
    String text = "";
    int txt_added_color = Color.WHITE;
    /**
     * White with alpha 0, so a new text item starts with an invisible shadow until a shadow color
     * is picked.
     */
    int txt_added_shadow_color = Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));

    /**
     * Ad_Count is static, so it is shared by every instance in the process. The fifth counted pick
     * shows the Google interstitial if it is loaded. The tenth shows the com.facebook.ads one. The
     * counter returns to 0 at the tenth pick, whether or not that second ad shows.
     */
    public void Ad_Display() {
        Ad_Count++;
        if (Ad_Count == 5) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if (Ad_Count == 10) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            Ad_Count = 0;
        }
    }

    /**
     * Called once in onCreate and again from onAdClosed, so a fresh Google interstitial is loading
     * after each one is shown.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text);

        // The banner is created and added to banner_container only when the ad flag is on.
        if (APVA_Const.isActive_adMob) {
            this.adView = new AdView(TextActivity.this, APVA_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            adView.loadAd();
        }

        // Constructed regardless of the flag, but loaded only when it is on; Ad_Display checks
        // isAdLoaded before showing it.
        interstitialAd = new InterstitialAd(TextActivity.this, APVA_Const.FB_INTRESTITIAL_AD_PUB_ID_1);
        if (APVA_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    public void onAdClicked(Ad ad) {
                    }

                    public void onError(Ad ad, AdError adError) {
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    // Reloads after each dismissal so an ad can be ready for the next tenth
                    // counted pick.
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } catch (Exception e) {
            }
        }

        // Always constructed so Ad_Display's isLoaded call has an object; its ad unit and loading
        // are set up only when the ad flag is on.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (APVA_Const.isActive_adMob) {

            try {
                // set the ad unit ID
                mInterstitialAd.setAdUnitId(APVA_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }


                    @Override
                    public void onAdClosed() {
                        // Ad closed, load the next one.
                        requestNewInterstitial();
                    }

                });

                // Load ads into Interstitial Ads
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        tag_edited = getIntent().getStringExtra("tag");
        // Copies the style of each stored entry whose tag equals the extra; if several matched,
        // the last one's values would remain.
        if (tag_edited != null && !tag_edited.isEmpty()) {
            for (TextDetails detail : Constant.mTextDetailArray) {
                if (tag_edited.equals(detail.tag)) {
                    txt_added_color = detail.color;
                    text = detail.text;
                    txt_added_shadow_color = detail.shadow_color;
                    opacity = detail.opacity;
                    distance = detail.space;
                    font_index = detail.style;
                }
            }
        }

        color_adapter = new ColorGridAdapter(this);
        shadow_color_adapter = new ShadowColorGridAdapter(this);

        textview_preview = findViewById(R.id.textview_preview);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.text_done).setOnClickListener(this);
        findViewById(R.id.text_shadow).setOnClickListener(this);
        findViewById(R.id.text_keyboard).setOnClickListener(this);
        // Starts selected because the keyboard is opened at the end of onCreate; the first tool
        // tap clears it through the null previous_view branch.
        findViewById(R.id.text_keyboard).setSelected(true);
        findViewById(R.id.text_style).setOnClickListener(this);
        text_preview = findViewById(R.id.text_preview);
        text_grid = findViewById(R.id.text_grid);
        seekbar_opacity = findViewById(R.id.seekbar_opacity);
        Seekbar_shadow = findViewById(R.id.seekbar_shadow_distance);
        grid_color = findViewById(R.id.grid_colors);
        grid_shadow_color = findViewById(R.id.grid_shadow_colors);
        grid_color.setAdapter(color_adapter);
        grid_shadow_color.setAdapter(shadow_color_adapter);
        // Both views get the initial text here because the text watcher that mirrors edits is
        // attached only later.
        text_preview.setText(text);
        textview_preview.setText(text);
        text_grid.setAdapter(new MyFontAdapter(this));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard at start so typing can begin immediately.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Applies the default or loaded style before any control is touched.
        displayPreviewText();
        text_preview.addTextChangedListener(new TextChangeListener());
        // Seek bar listeners are attached last, so opacity and distance keep their default or
        // loaded values until a bar is moved.
        seekbar_opacity.setOnSeekBarChangeListener(new OpacitySeekBarListener());
        Seekbar_shadow.setOnSeekBarChangeListener(new ShadowSeekBarListener());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isSave", false);
        // Result code 2 with isSave false, the same result the back button in the layout sends.
        setResult(2, intent);
        finish();
    }

    /**
     * Captures textview_preview at its current laid-out size, so the view must already have a
     * non-zero width and height. The saved image shows exactly what the preview shows, including
     * its alpha and shadow.
     */
    private void createTextImage(String typeface, String content) {
        Bitmap bitmapCreate_img = Bitmap.createBitmap(textview_preview.getWidth(), textview_preview.getHeight(), Bitmap.Config.ARGB_8888);
        textview_preview.draw(new Canvas(bitmapCreate_img));
        String file_path = comman.saveTextBitmap(bitmapCreate_img, "text", this);

        // Built on every save but added to the shared list only when no edited tag is present.
        TextDetails detail = new TextDetails();
        detail.color = txt_added_color;
        detail.text = content;
        detail.shadow_color = txt_added_shadow_color;
        detail.opacity = opacity;
        detail.space = distance;
        detail.style = font_index;

        // New tags are "T" followed by a random number from 0 to 99999, for example "T4821".
        String tag = "T" + new Random().nextInt(100000);
        // In edit mode, every entry with the edited tag is overwritten with the current style and
        // the old tag is returned. Otherwise the new entry is appended under the generated tag.
        if (tag_edited != null && !tag_edited.isEmpty()) {
            for (TextDetails d : Constant.mTextDetailArray) {
                if (tag_edited.equals(d.tag)) {
                    d.color = txt_added_color;
                    d.text = content;
                    d.shadow_color = txt_added_shadow_color;
                    d.opacity = opacity;
                    d.space = distance;
                    d.style = font_index;
                }
            }
            tag = tag_edited;
        } else {
            detail.tag = tag;
            Constant.mTextDetailArray.add(detail);
        }

        Intent intent = new Intent();
        // The caller receives the saved file path, isSave true and the tag that identifies this
        // item for later edits.
        intent.putExtra("ImagePath", file_path);
        intent.putExtra("isSave", true);
        intent.putExtra("tag", tag);
        setResult(2, intent);
        finish();
    }

    private File getPathOfImg() {
        File mediaFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/." + "text.png");
        mediaFile.mkdirs();
        mediaFile.exists();
        return mediaFile;
    }

    /**
     * Rebuilds the full look from the fields, loading the typeface from assets on each call. The
     * shadow radius is fixed at 4, and distance gives the x and y offsets, e.g. distance 3 puts
     * the shadow 3 pixels right and 3 down.
     */
    public void displayPreviewText() {
        textview_preview.setTextColor(txt_added_color);
        textview_preview.setAlpha(opacity);
        textview_preview.setTypeface(Typeface.createFromAsset(getAssets(), Constant.font_list[font_index]));
        textview_preview.setShadowLayer(4.0f, distance, distance, txt_added_shadow_color);
    }

    /**
     * The four tool buttons form one selection group. The previous one is cleared and then the
     * tapped one selected, so a second tap keeps it selected, and the color panel, shadow panel
     * and font grid are shown one at a time. While previous_view is null, the keyboard button
     * still holds its selection from onCreate, so it is the one cleared.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                View view2 = getCurrentFocus();
                if (view2 != null) {
                    // Hides the keyboard before finishing; the result matches onBackPressed.
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                Intent intent = new Intent();
                intent.putExtra("isSave", false);
                setResult(2, intent);
                finish();
                return;
            case R.id.text_color:
                if (previous_view != null) {
                    previous_view.setSelected(false);
                } else {
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                view.setSelected(true);
                View view3 = getCurrentFocus();
                if (view3 != null) {
                    imm.hideSoftInputFromWindow(view3.getWindowToken(), 0);
                }
                findViewById(R.id.rl_text_color).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                text_grid.setVisibility(View.GONE);
                this.previous_view = view;
                return;
            case R.id.text_done:
                View view4 = getCurrentFocus();
                if (view4 != null) {
                    imm.hideSoftInputFromWindow(view4.getWindowToken(), 0);
                }
                // Trimmed, so whitespace-only input is rejected with a toast and the screen stays
                // open. The trimmed text is stored, while the image is drawn from the preview as
                // displayed.
                String txt = text_preview.getText().toString().trim();
                if (txt.equals("")) {
                    Toast.makeText(this, "Please, enter the text", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    createTextImage(Constant.font_list[font_index], txt);
                    return;
                }
            case R.id.text_keyboard:
                if (previous_view != null) {
                    previous_view.setSelected(false);
                } else {
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                view.setSelected(true);
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                text_grid.setVisibility(View.GONE);
                // Toggles the soft keyboard with SHOW_FORCED, so the call can close it as well as
                // open it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                this.previous_view = view;
                return;
            case R.id.text_shadow:
                if (previous_view != null) {
                    previous_view.setSelected(false);
                } else {
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                view.setSelected(true);
                View view5 = getCurrentFocus();
                if (view5 != null) {
                    imm.hideSoftInputFromWindow(view5.getWindowToken(), 0);
                }
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.VISIBLE);
                text_grid.setVisibility(View.GONE);
                this.previous_view = view;
                return;
            case R.id.text_style:
                if (previous_view != null) {
                    previous_view.setSelected(false);
                } else {
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                view.setSelected(true);
                View view6 = getCurrentFocus();
                if (view6 != null) {
                    imm.hideSoftInputFromWindow(view6.getWindowToken(), 0);
                }
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);
                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                text_grid.setVisibility(View.VISIBLE);
                this.previous_view = view;
                return;
            default:
                return;
        }
    }

    /**
     * Shows one cell per entry in Constant.font_list, each the word "Style" in that font. The cell
     * index is stored as the view tag and parsed back into font_index on tap. A new cell is
     * inflated on every getView call.
     */
    public class MyFontAdapter extends BaseAdapter {
        Context context;

        class FontClickListener implements View.OnClickListener {
            public void onClick(View view) {
                // The tag holds the Integer set in getView, and round-tripping it through its
                // string form gives the font index.
                font_index = Integer.parseInt(view.getTag().toString());
                displayPreviewText();
                Log.e("Select Font", "onClick: ");
                // Font picks count toward the shared interstitial counter, like text color picks.
                Ad_Display();
            }
        }

        public MyFontAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return Constant.font_list.length;
        }

        public Object getItem(int i) {
            return Constant.font_list[i];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.adapter_text_layout, null);
            TextView textView = itemView.findViewById(R.id.grid_text);
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), Constant.font_list[i]));
            textView.setText("Style");
            textView.setTag(i);
            textView.setOnClickListener(new FontClickListener());
            return itemView;
        }
    }

    /**
     * Uses the same Constant.color palette as the text color grid, but its clicks set only the
     * shadow color and do not call Ad_Display.
     */
    public class ShadowColorGridAdapter extends BaseAdapter {
        Context context;

        class ShadowColorClickListener implements View.OnClickListener {
            public void onClick(View view) {
                int i = Integer.parseInt(view.getTag().toString());
                // Replaces the alpha-0 default with the palette color's own alpha, which can make
                // the shadow visible.
                txt_added_shadow_color = Constant.color[i];
                displayPreviewText();
            }
        }

        public ShadowColorGridAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return Constant.color.length;
        }

        public Object getItem(int i) {
            return Constant.color[i];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.single_color_item, null);
            ImageView imageView = itemView.findViewById(R.id.img_color_box);
            imageView.setBackgroundColor(Constant.color[i]);
            imageView.setTag(i);
            imageView.setOnClickListener(new ShadowColorClickListener());
            return itemView;
        }
    }

    /**
     * Text color grid over Constant.color; the tapped cell's index tag selects txt_added_color.
     */
    public class ColorGridAdapter extends BaseAdapter {
        Context context;

        class ColorClickListener implements View.OnClickListener {
            public void onClick(View view) {
                int i = Integer.parseInt(view.getTag().toString());
                txt_added_color = Constant.color[i];
                displayPreviewText();
                Log.e("Select font color", "onClick: ");
                // Each text color pick counts toward the interstitial schedule in Ad_Display.
                Ad_Display();
            }
        }

        public ColorGridAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return Constant.color.length;
        }

        public Object getItem(int i) {
            return Constant.color[i];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.single_color_item, null);
            ImageView imageView = itemView.findViewById(R.id.img_color_box);
            imageView.setBackgroundColor(Constant.color[i]);
            imageView.setTag(i);
            imageView.setOnClickListener(new ColorClickListener());
            return itemView;
        }
    }

    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales progress by a tenth, e.g. progress 7 gives alpha 0.7 on the preview.
            opacity = progress / 10.0f;
            displayPreviewText();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is used unscaled as pixels, e.g. progress 5 offsets the shadow by 5 on both
            // axes.
            distance = progress;
            displayPreviewText();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class TextChangeListener implements TextWatcher {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors every edit into the preview so its drawn bitmap matches what was typed.
            textview_preview.setText(s);
        }
    }
}
