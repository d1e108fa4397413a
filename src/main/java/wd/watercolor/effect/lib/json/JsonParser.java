/*
 * Static helpers that turn raw server reply text into values and record lists. Each method parses
 * the text afresh into a JSONObject, so callers may run several on the same string in any order.
 * None of them throws: bad input yields a default of false, an empty string, zero or an empty
 * list.
 */
package wd.watercolor.effect.lib.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.watercolor.effect.lib.util.Logger;

public class JsonParser {

	/**
	 * Checks "success", then "response", then "result", and reads only the first key present; for
	 * example {"response":true,"success":false} gives false. Absent keys, a value getBoolean
	 * rejects, or unparseable text all give false.
	 */
	public static boolean isSuccessed(String data) {
		boolean isSuccess = false;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("success"))
				isSuccess = jsonObject.getBoolean("success");
			else if (jsonObject.has("response"))
				isSuccess = jsonObject.getBoolean("response");
			else if (jsonObject.has("result"))
				isSuccess = jsonObject.getBoolean("result");

		} catch (JSONException e) {
		}
		return isSuccess;
	}

	public static String getMessage(String data) {
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("Msg"))
				msg = jsonObject.getString("Msg");
		} catch (JSONException e) {
		}
		return msg;
	}

	public static int isSuccessFlag(String data) {
		int flag = 0;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("flag"))
				flag = jsonObject.getInt("flag");
		} catch (JSONException e) {
		}
		return flag;
	}

	/**
	 * Reads the "Key" array and wraps each element as a JSONExitApps by serializing it and parsing
	 * it again. An element that fails is skipped without logging, so the list may be shorter than
	 * the array; if the text or "Key" cannot be read, the error is logged and an empty list, never
	 * null, comes back.
	 */
	public static ArrayList<JSONExitApps> getExitAppDetail(String data) {
		ArrayList<JSONExitApps> jsonArrayList = new ArrayList<JSONExitApps>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject
					.getJSONArray("Key");
			if (jsonArray.length() > 0) {
				jsonArrayList = new ArrayList<JSONExitApps>();
				JSONExitApps jsonExitApps;
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonExitApps = new JSONExitApps(jsonArray
								.getJSONObject(i).toString());
						jsonArrayList.add(jsonExitApps);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return jsonArrayList;
	}

	/**
	 * Same steps as getExitAppDetail, building JSONSpecialApps records instead.
	 */
	public static ArrayList<JSONSpecialApps> getSpecialAppDetail(String data) {
		ArrayList<JSONSpecialApps> jsonArrayList = new ArrayList<JSONSpecialApps>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject
					.getJSONArray("Key");
			if (jsonArray.length() > 0) {
				jsonArrayList = new ArrayList<JSONSpecialApps>();
				JSONSpecialApps jsonSpecialApps;
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonSpecialApps = new JSONSpecialApps(jsonArray
								.getJSONObject(i).toString());
						jsonArrayList.add(jsonSpecialApps);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return jsonArrayList;
	}

	public static int getTotalRecords(String data) {
		int records = 0;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.has("total_records"))
				records = jsonObject.getInt("total_records");
		} catch (JSONException e) {
		}
		return records;
	}
}
