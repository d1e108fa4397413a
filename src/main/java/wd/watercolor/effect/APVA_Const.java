package wd.watercolor.effect;

/**
 * Ad switches and ad unit ids. The ids are placeholders: put the real unit ids here before release.
 */
public class APVA_Const {
    public static boolean isActive_adMob = true;
    public static final String FB_BANNER_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String FB_INTRESTITIAL_AD_PUB_ID_1 = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String AD_MOB_INTRESTITIAL_AD_PUB_ID_1 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
}
