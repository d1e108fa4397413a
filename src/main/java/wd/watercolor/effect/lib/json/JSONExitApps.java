/*
 * Wraps one exit-app record from a server reply as a JSON object with a string getter for each
 * field. JsonParser.getExitAppDetail builds one instance for each element it can read from the
 * reply's "Key" array, and LASCommanClass passes the resulting list to its listener. Each getter
 * reads one fixed key and never throws: a missing or unreadable value is logged and becomes an
 * empty string, so callers cannot tell an absent field from one that is really empty.
 */
package wd.watercolor.effect.lib.json;

import org.json.JSONException;
import org.json.JSONObject;

import wd.watercolor.effect.lib.util.Logger;

public class JSONExitApps extends JSONObject {

	/**
	 * Parses the whole record text at construction, so malformed JSON fails here with
	 * JSONException rather than later in a getter.
	 */
	public JSONExitApps(String jsonString) throws JSONException {
		super(jsonString);
	}

	/**
	 * Every getter below works the same way: getString on a key whose spelling is exact and
	 * case-sensitive, with any exception logged and the fall-through return giving an empty
	 * string.
	 */
	public String getId() {
		try {
			return getString("Id");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getAppId() {
		try {
			return getString("AppId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getName() {
		try {
			return getString("Name");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getPackage() {
		try {
			return getString("Package");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getShortDescription() {
		try {
			return getString("ShortDescription");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getDescription() {
		try {
			return getString("Description");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getIcon() {
		try {
			return getString("Icon");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getBanner() {
		try {
			return getString("Banner");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getVideoId() {
		try {
			return getString("VideoId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	/**
	 * The version code, like every field here, comes back as text; a caller that needs a number
	 * must parse it and handle the empty-string fallback.
	 */
	public String getVersionCode() {
		try {
			return getString("VersionCode");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getVersionName() {
		try {
			return getString("VersionName");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getCategory() {
		try {
			return getString("Category");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getRegDate() {
		try {
			return getString("RegDate");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getEditDate() {
		try {
			return getString("EditDate");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getDownload() {
		try {
			return getString("Download");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getAccountId() {
		try {
			return getString("AccountId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Flag-like fields such as this one are also read with getString, so callers compare the
	 * returned text rather than receive a boolean.
	 */
	public String getIsRandomAd() {
		try {
			return getString("IsRandomAd");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getStopAdCamp() {
		try {
			return getString("StopAdCamp");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getStopAdShow() {
		try {
			return getString("StopAdShow");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public String getStatus() {
		try {
			return getString("Status");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return "";
	}
}
