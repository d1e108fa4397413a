/*
 * Holds the wait message, the endpoint URLs built from one base URL, and two image codes. The base
 * comes from the "adcatalog.url" system property when it is set and must end with a slash; each
 * endpoint ends with "?" so callers append query pairs.
 */
package wd.watercolor.effect.lib.las;

public class AppConstant {

	public static final CharSequence MSG_WAIT = "Please Wait...";
	public static final String WEB_MAIN_URL = System.getProperty("adcatalog.url", "http://www.adcatalog.example/");
	public static final String MAIN_URL = WEB_MAIN_URL + "APICall/";
	public static final String API_EXIT_APPS = MAIN_URL + "GetExitAdDetail.aspx?";
	public static final String API_SPECIAL_APPS = MAIN_URL + "GetSpecialAdDetail.aspx?";
	public static final String API_DOWNLOAD_UPDATE = MAIN_URL + "OpenAppCall.aspx?";
	public static final String IMG_URL = WEB_MAIN_URL + "APICall/GetImageData.aspx?";
	public static final String API_HIT_URL = WEB_MAIN_URL + "APICall/HitAdsReport.aspx?";
	public static final String IMG_BANNER_CODE = "Exit";
	public static final String IMG_SPECIAL_CODE = "Special";
}
