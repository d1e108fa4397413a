/*
 * Wraps one special-ad record as a JSON object with a string getter for each field.
 * JsonParser.getSpecialAppDetail builds one for each element it can read from the "Key" array, and
 * LASCommanClass reads the campaign id of the first one to pass to its listener. Each getter logs
 * any failure and returns an empty string, here from inside the catch block.
 */
package wd.watercolor.effect.lib.json;

import org.json.JSONException;
import org.json.JSONObject;

import wd.watercolor.effect.lib.util.Logger;

public class JSONSpecialApps extends JSONObject {

	public JSONSpecialApps(String jsonString) throws JSONException {
		super(jsonString);
	}

	public String getId() {
		try {
			return getString("Id");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	/**
	 * LASCommanClass takes this value from the list's first record as the campaign id of the whole
	 * list; it is an empty string if the key is missing.
	 */
	public String getCampId() {
		try {
			return getString("CampId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getAppId() {
		try {
			return getString("AppId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getImage() {
		try {
			return getString("Image");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getDesc1() {
		try {
			return getString("Desc1");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getDesc2() {
		try {
			return getString("Desc2");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getDesc3() {
		try {
			return getString("Desc3");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getName() {
		try {
			return getString("Name");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getPackage() {
		try {
			return getString("Package");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public String getIcon() {
		try {
			return getString("Icon");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

}
