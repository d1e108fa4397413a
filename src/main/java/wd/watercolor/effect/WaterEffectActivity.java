/*
 * Turns the bitmap held by the application object into a watercolor-style square image and lets
 * the user change its overlay texture, add a frame and place text stickers, then renders the
 * composed view into a bitmap for the next screen. onCreate derives gray, inverted and color-dodge
 * versions once and overlays the texture at effectIdx. Effect taps redo only the overlay step on
 * the cached dodge bitmap. Stickers returned from TextActivity live both in rl_photo and in
 * mViews, and mCurrentView marks the one in edit mode. Most toolbar and item taps also go through
 * Ad_Display, which shows interstitials at fixed tap counts.
 */
package wd.watercolor.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import wd.watercolor.effect.PhotoView.StickerView;
import wd.watercolor.effect.util.Constant;
import wd.watercolor.effect.util.Effects;
import wd.watercolor.effect.util.comman;

public class WaterEffectActivity extends Activity implements View.OnClickListener {

    ImageView img_photo;
    ImageView img_frame;
    LinearLayout ll_effects;
        LinearLayout ll_frame;
    BitmapFactory.Options options;
    FrameLayout rl_photo;
    RelativeLayout.LayoutParams layoutParams;

    public StickerView mCurrentView;
    public ArrayList<StickerView> mViews;
    /**
     * Request code for both new text and re-edited text; onActivityResult handles the two cases
     * the same way.
     */
    public static final int TEXT_FILE = 2;
    boolean GoToNextAct = false;
    /**
     * bitmap_original is the square source and bit_tmp_org points to the same object. bitDodge is
     * the cached sketch base that every texture is laid over, and bitColor is the image currently
     * shown.
     */
    Bitmap bit_tmp_org, bitDodge, bitColor, bitGray, bitInvert, bitmap_original;
    int position;
    /**
     * Index into Constant.effect; it starts at 0, so the first texture is applied when the screen
     * opens.
     */
    int effectIdx = 0;
    public static int Ad_Count;
    /**
     * Counts taps across all instances, since Ad_Count is static. The first interstitial is tried
     * on the 5th call and the second on the 10th. The count goes back to 0 on the 10th call, whether
     * or not that ad is shown.
     */
    public void Ad_Display() {
        Ad_Count++;
        if (Ad_Count == 5) {
            // onCreate always creates mInterstitialAd, so no null check is needed here. When ads
            // are off it is never loaded and isLoaded stays false.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }else  if (Ad_Count == 10) {
           if (interstitialAd != null && interstitialAd.isAdLoaded()) {
               interstitialAd.show();
            }
            Ad_Count = 0;
        }
    }
    public InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Loads the next Google interstitial; it runs once in onCreate and again on each close, so a
     * later show finds an ad ready.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        // The Facebook banner is built and requested only when the ad flag is on; otherwise
        // banner_container stays empty.
        if (APVA_Const.isActive_adMob) {

    adView = new AdView(this, APVA_Const.FB_BANNER_PUB_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    LinearLayout adContainer = findViewById(R.id.banner_container);
    // Add the ad view to your activity layout
    adContainer.addView(adView);
    // Request an ad
    adView.loadAd();
}
        // Facebook Intersitial Ads
        interstitialAd = new InterstitialAd(this, APVA_Const.FB_INTRESTITIAL_AD_PUB_ID_1);

        // The Facebook interstitial is loaded only when ads are on; reloading on dismiss keeps an
        // ad ready for the next 10th tap.
        if (APVA_Const.isActive_adMob) {
        // Load an ad
        interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
         // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
                    }
                });
            } catch (Exception e) {
            }
        }

        //        google Interstetial
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit and listener are set only when ads are on, and any exception here is
        // swallowed so ad setup cannot stop the screen from opening.
        if (APVA_Const.isActive_adMob) {
            try {

        mInterstitialAd.setAdUnitId(APVA_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
            }catch (Exception e){}
}
        options = new BitmapFactory.Options();
        // These options are reused when decoding the text sticker images in onActivityResult.
        options.inPurgeable = true;

        img_photo = findViewById(R.id.img_photo);
        img_frame = findViewById(R.id.img_frame);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        // Both sides use size.x, so the photo is forced square to the screen width, e.g. a
        // 1080-pixel-wide screen gives 1080x1080 whatever the source's aspect ratio.
        bitmap_original = Bitmap.createScaledBitmap(((WaterColorApplication) getApplication()).bit_selected, size.x, size.x, true);
        bit_tmp_org = bitmap_original;
        // The inverted gray image goes through Effects.highPassEffect with 12, and the result is
        // dodge-blended over the gray image. bitDodge is kept so later texture choices start from
        // it and these passes do not run again.
        bitGray = applyGrayEffect(bit_tmp_org);
        bitInvert = applyInvertEffect(bitGray);
        bitDodge = applyBlendColorDodgeEffect(bitGray, Effects.highPassEffect(bitInvert, 12));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.effect[effectIdx]);


        // The texture is scaled to width by width to match the square photo before the overlay
        // blend.
        bitColor = applyOverlayEffect(bitDodge, Bitmap.createScaledBitmap(bitmap, bitmap_original.getWidth(), bitmap_original.getWidth(), true));
        img_photo.setImageBitmap(bitColor);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        ll_effects = findViewById(R.id.ll_effects);
        ll_frame = findViewById(R.id.ll_frame);
        fillUpEffect();
        fillUpFrame();

        rl_photo = findViewById(R.id.rl_photo);
        // A tap on the photo area outside a sticker takes the current sticker out of edit mode.
        rl_photo.setOnClickListener(new RootClickListener());

        // mViews must exist before any TextActivity result reaches addPhotoView. The fill-parent
        // params let each sticker span the whole photo area.
        mViews = new ArrayList<StickerView>();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * Each filter helper creates its own GPUImage with one filter and returns the filtered bitmap
     * that getBitmapWithFilterApplied produces from the given input.
     */
    private Bitmap applyGrayEffect(Bitmap bitmap) {
        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setFilter(new GPUImageGrayscaleFilter());
        mGPUImage.setImage(bitmap);
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    private Bitmap applyInvertEffect(Bitmap bitmap) {
        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setFilter(new GPUImageColorInvertFilter());
        mGPUImage.setImage(bitmap);
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * The photo is the first input and the texture the second input of the overlay blend.
     */
    public Bitmap applyOverlayEffect(Bitmap bitmap, Bitmap effect) {
        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setFilter(createBlendFilter(GPUImageOverlayBlendFilter.class, effect));
        mGPUImage.setImage(bitmap);
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    private Bitmap applyBlendColorDodgeEffect(Bitmap bitmap, Bitmap effect) {
        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setFilter(createBlendFilter(GPUImageColorDodgeBlendFilter.class, effect));
        mGPUImage.setImage(bitmap);
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * Instantiates the filter through its no-argument constructor and attaches the second input
     * bitmap; if instantiation throws, it prints the trace and returns null.
     */
    private static GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap bit) {
        try {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            filter.setBitmap(bit);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes existing items first, so calling it again does not duplicate thumbnails. Each item's
     * tag holds its array index, which the click listener parses back.
     */
    private void fillUpEffect() {
        ll_effects.removeAllViewsInLayout();
        for (int i = 0; i < Constant.effect.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.effect_layout_items, null);
            view.setOnClickListener(new EffectItemClickListener());
            ImageView imageview = view.findViewById(R.id.img_effect_thumbs);
            imageview.setImageBitmap(comman.getResizeBitmapForthOfWidth(BitmapFactory.decodeResource(getResources(), Constant.effect[i]), this));
            view.setTag(i);
            ll_effects.addView(view);
        }
    }

    /**
     * Builds the frame strip the same way, with one item per Constant.frame entry; index 0 acts as
     * "no frame" in FrameItemClickListener.
     */
    private void fillUpFrame() {
        ll_frame.removeAllViewsInLayout();
        for (int i = 0; i < Constant.frame.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.effect_layout_items, null);
            view.setOnClickListener(new FrameItemClickListener());
            ImageView imageview = view.findViewById(R.id.img_effect_thumbs);
            imageview.setImageBitmap(comman.getResizeBitmapForthOfWidth(BitmapFactory.decodeResource(getResources(), Constant.frame[i]), this));
            view.setTag(i);
            ll_frame.addView(view);
        }
    }

    class EffectItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("Effect item", "onClick: ");
            Ad_Display();

            // The tag was set as an Integer in fillUpEffect, so toString and parseInt give back
            // the index.
            effectIdx = Integer.parseInt(v.getTag().toString());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.effect[effectIdx]);
            Bitmap effectBit = Bitmap.createScaledBitmap(bitmap, bitmap_original.getWidth(), bitmap_original.getWidth(), true);
            // The overlay always starts from bitDodge, not from bitColor, so textures never stack.
            // Choosing texture 2 and then texture 3 shows only the dodge image with texture 3.
            bitColor = applyOverlayEffect(bitDodge, effectBit);
            img_photo.setImageBitmap(bitColor);
        }

    }

    class FrameItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("Frame item", "onClick: ");
            Ad_Display();
            int idx = Integer.parseInt(v.getTag().toString());
            // Index 0 hides the frame view, so Constant.frame[0] appears only as a thumbnail and
            // is never drawn over the photo.
            if (idx != 0) {
                img_frame.setVisibility(View.VISIBLE);
                // The frame is scaled to the photo's width on both sides so it lines up with the
                // square image.
                img_frame.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.frame[idx]), bitmap_original.getWidth(), bitmap_original.getWidth(), true));
            } else
                img_frame.setVisibility(View.GONE);
        }

    }

    class RootClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The frame strip is hidden before the effects strip is toggled, so these two buttons
            // never leave both strips open.
            case R.id.btn_effect:

                findViewById(R.id.scroll_frame).setVisibility(View.GONE);
                if (findViewById(R.id.scroll_effects).getVisibility() == View.GONE) {
                    findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                }
                Log.e("Effect", "onClick: ");
                Ad_Display();
                break;
            case R.id.btn_frame:
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                if (findViewById(R.id.scroll_frame).getVisibility() == View.GONE) {
                    findViewById(R.id.scroll_frame).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.scroll_frame).setVisibility(View.GONE);
                }
                Log.e("Frame", "onClick: ");
                Ad_Display();
                break;
            case R.id.btn_text:
                // Only the effects strip is closed here; the new sticker arrives through
                // onActivityResult with TEXT_FILE.
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                startActivityForResult(new Intent(WaterEffectActivity.this, TextActivity.class), TEXT_FILE);
                Ad_Display();
                break;
            // Both strips are hidden before the capture. The result is handed to FinalActivity
            // through the application object, and the Google interstitial is shown directly,
            // without going through Ad_Display's count.
            case R.id.btn_done:
                findViewById(R.id.scroll_effects).setVisibility(View.GONE);
                findViewById(R.id.scroll_frame).setVisibility(View.GONE);
                ((WaterColorApplication) getApplication()).bit_final = GetFinalBitmap();
                startActivity(new Intent(WaterEffectActivity.this, FinalActivity.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Takes the current sticker out of edit mode, then draws rl_photo with its photo, frame and
     * stickers into a new bitmap of the same size. rl_photo must already be laid out, because a
     * zero width or height makes createBitmap throw.
     */
    public Bitmap GetFinalBitmap() {
        GoToNextAct = true;
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        Bitmap bmp = Bitmap.createBitmap(rl_photo.getWidth(), rl_photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        rl_photo.draw(canvas);
        return bmp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TEXT_FILE) {
            // A result without data or without isSave set to true adds nothing. Otherwise the
            // saved image file is decoded and keyed by the returned tag.
            if (data != null && data.getBooleanExtra("isSave", false)) {
                addPhotoView(BitmapFactory.decodeFile(data.getStringExtra("ImagePath"), options), data.getStringExtra("tag"));
            }
        }
    }

    private void addPhotoView(Bitmap bmp, String tag) {
        StickerView imageTextView = new StickerView(this);
        imageTextView.setIsText(true);
        imageTextView.setBitmap(bmp);
        imageTextView.setTag(tag);
        imageTextView.setOperationListener(new StickerOperationListener());
        // A sticker with the same tag replaces the one on screen: the first match leaves both the
        // layout and mViews.
        for (StickerView imgView : mViews) {
            // The break is required: removing from mViews inside the for-each would otherwise
            // throw ConcurrentModificationException on the next step.
            if (tag.equals(imgView.getTag().toString())) {
                rl_photo.removeView(imgView);
                mViews.remove(imgView);
                break;
            }
        }
        // The new sticker goes last in both rl_photo and mViews, so it is drawn on top and becomes
        // the one in edit mode.
        rl_photo.addView(imageTextView, layoutParams);
        mViews.add(imageTextView);
        setCurrentEdit(imageTextView);
    }

    class StickerOperationListener implements StickerView.OperationListener {

        @Override
        public void onDeleteClick(StickerView imageTextView) {
            String tag = imageTextView.getTag().toString();
            for (StickerView imgView : mViews) {
                if (tag.equals(imgView.getTag().toString())) {
                    rl_photo.removeView(imgView);
                }
            }
            mViews.remove(imageTextView);
        }

        @Override
        public void onEdit(StickerView imageTextView) {
            // Brings the sticker to the top by moving it to the end of both mViews and rl_photo's
            // children. For example, editing A in [A, B, C] gives [B, C, A]. If it is already
            // last, nothing changes, including which sticker is in edit mode.
            int idx = mViews.indexOf(imageTextView);
            if (idx != mViews.size() - 1) {
                StickerView preView = mViews.remove(idx);
                rl_photo.removeView(preView);
                rl_photo.addView(preView);
                mViews.add(mViews.size(), preView);
                setCurrentEdit(imageTextView);
            }
        }

        @Override
        public void onTop(StickerView imageTextView) {
        }

        @Override
        public void onClick(StickerView imageTextView) {
            String tag = imageTextView.getTag().toString();
            boolean isTextFound = false;
            // Only tags starting with "T" that match an entry in Constant.mTextDetailArray reopen
            // TextActivity; other stickers ignore clicks.
            if (tag.startsWith("T")) {
                for (TextDetails textdetails : Constant.mTextDetailArray) {
                    if (tag.equals(textdetails.tag)) {
                        isTextFound = true;
                        break;
                    }
                }
                if (isTextFound) {
                    for (TextDetails textdetails : Constant.mTextDetailArray) {
                        if (tag.equals(textdetails.tag)) {
                            // TextActivity restores this sticker's settings by its tag, and its
                            // result replaces the sticker.
                            Intent intent = new Intent(WaterEffectActivity.this, TextActivity.class);
                            intent.putExtra("tag", tag);
                            startActivityForResult(intent, TEXT_FILE);
                            break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Keeps at most one sticker in edit mode by switching the previous one off before switching
     * the new one on.
     */
    public void setCurrentEdit(StickerView imageTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = imageTextView;
        mCurrentView.setInEdit(true);
    }

}
