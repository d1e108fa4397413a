/*
 * Requests ad lists and reports from the server and passes the results to an
 * OnLASCommanClassListener. Each call method checks the network, then starts a GetDataFromServer
 * request tagged with one of the request codes; onTaskComplete later switches on that tag, parses
 * the reply with JsonParser and calls the matching listener method. When offline the listener is
 * called at once with a failure instead. The context must be an Activity, because the first-time
 * flag is read and written through a cast to Activity and that activity's own preferences.
 */
package wd.watercolor.effect.lib.las;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import wd.watercolor.effect.lib.json.JSONExitApps;
import wd.watercolor.effect.lib.json.JSONSpecialApps;
import wd.watercolor.effect.lib.json.JsonParser;
import wd.watercolor.effect.lib.network.AsyncTaskCompleteListener;
import wd.watercolor.effect.lib.network.GetDataFromServer;
import wd.watercolor.effect.lib.util.LASCommanMethod;
import wd.watercolor.effect.lib.util.Logger;

public class LASCommanClass implements AsyncTaskCompleteListener<String> {
	/**
	 * Tags that route each server reply to its branch in onTaskComplete; they must stay distinct.
	 */
	public static final int REQUEST_EXIT_APP_CODE = 42;
	public static final int REQUEST_SPECIAL_APP_CODE = 43;
	public static final int REQUEST_HIT_ADS_CODE = 44;
	public static final int REQUEST_DOWNLAOD_CODE = 65;
	public OnLASCommanClassListener listener;

	public interface OnLASCommanClassListener {
		public void onResultSpecialAdList(String result, ArrayList<JSONSpecialApps> jsonObjects, String adCampId);

		public void onResultExitAdList(String result, ArrayList<JSONExitApps> jsonObjects);

		public void onResultDownlaodUpdate(boolean status);

	}

	Context mContext;

	public LASCommanClass(Context context, OnLASCommanClassListener listener) {
		this.listener = listener;
		this.mContext = context;
	}

	/**
	 * Sends the request only while the first-time flag is still true; once a reply reports success
	 * the flag is stored as false, so later calls report false to the listener without using the
	 * network.
	 */
	public void callDownloadUpdate(String appNetName) {
		Logger.logger("is_first: " + checkForFirstTime());
		if (LASCommanMethod.isNetworkAvailable(mContext) && checkForFirstTime()) {
			new GetDataFromServer(this, REQUEST_DOWNLAOD_CODE).getJsonFromServer(mContext,
					AppConstant.API_DOWNLOAD_UPDATE + "AppId=" + appNetName, null, false);
		} else {
			listener.onResultDownlaodUpdate(false);
		}
	}

	public static final String IS_FIRST_TIME = "is_first_time";

	// Returns true until the flag has been stored as false
	private boolean checkForFirstTime() {
		return ((Activity) mContext).getPreferences(Context.MODE_PRIVATE).getBoolean(IS_FIRST_TIME, true);
	}

	// Stores the boolean
	private void updateIsFirstPref(boolean isFirstTime) {
		SharedPreferences.Editor editor = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_FIRST_TIME, isFirstTime);
		editor.commit();
	}

	public void callExitApps(String appId) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			new GetDataFromServer(this, REQUEST_EXIT_APP_CODE).getJsonFromServer(mContext,
					AppConstant.API_EXIT_APPS + "AppId=" + appId, null, false);
		} else {
			listener.onResultExitAdList("Network is not available.", null);
		}
	}

	public void callSpecialApps(String appId) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			new GetDataFromServer(this, REQUEST_SPECIAL_APP_CODE).getJsonFromServer(mContext,
					AppConstant.API_SPECIAL_APPS + "CampId=" + appId, null, false);
		} else {
			listener.onResultSpecialAdList("Network is not available.", null, "");
		}
	}

	/**
	 * Only spaces in the built URL are encoded, as %20. The reply to this request matches no case
	 * in onTaskComplete, so the listener hears nothing when online; offline it is told through
	 * onResultExitAdList.
	 */
	public void callHitAdsAPI(String tappID, String hAppID, String Remark) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			String url = AppConstant.API_HIT_URL + "TAppId=" + tappID + "&HAppId=" + hAppID + "&Remark=" + Remark;
			new GetDataFromServer(this, REQUEST_HIT_ADS_CODE).getJsonFromServer(mContext, url.replaceAll(" ", "%20"),
					null, false);
		} else {
			listener.onResultExitAdList("Network is not available.", null);
		}
	}

	@Override
	public void onTaskComplete(String data, int tag) {

		switch (tag) {
			case REQUEST_DOWNLAOD_CODE:
				try {
					// An empty reply produces no callback at all; a null reply throws here and is
					// caught below, also without a callback.
					if (!data.equals("")) {
						if (JsonParser.isSuccessed(data)) {
							updateIsFirstPref(false);
						}
						listener.onResultDownlaodUpdate(JsonParser.isSuccessed(data));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_EXIT_APP_CODE:
				try {
					if (!data.equals("")) {
						if (JsonParser.isSuccessed(data)) {
							ArrayList<JSONExitApps> jsonObjects = JsonParser.getExitAppDetail(data);
							// The message "-" marks success; on failure the list is null and the
							// message comes from the reply's "Msg" field.
							listener.onResultExitAdList("-", jsonObjects);
						} else
							listener.onResultExitAdList(JsonParser.getMessage(data), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_SPECIAL_APP_CODE:
				try {
					if (!data.equals("")) {
						if (JsonParser.isSuccessed(data)) {
							ArrayList<JSONSpecialApps> jsonObjects = JsonParser.getSpecialAppDetail(data);
							String adCampID = "";
							if (jsonObjects.size() > 0) {
								// The campaign id of the first record stands for the whole list;
								// an empty list gives an empty id.
								adCampID = jsonObjects.get(0).getCampId();
							}
							listener.onResultSpecialAdList("-", jsonObjects, adCampID);
						} else
							listener.onResultSpecialAdList(JsonParser.getMessage(data), null, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
