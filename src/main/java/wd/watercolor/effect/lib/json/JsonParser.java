package wd.watercolor.effect.lib.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.watercolor.effect.lib.util.Logger;

public class JsonParser {

	public static boolean isSuccessed(String data) {
		boolean isSuccess = false;
		try {
			JSONObject jlembject = new JSONObject(data);
			if (jlembject.has("success"))
				isSuccess = jlembject.getBoolean("success");
			else if (jlembject.has("response"))
				isSuccess = jlembject.getBoolean("response");
			else if (jlembject.has("result"))
				isSuccess = jlembject.getBoolean("result");

		} catch (JSONException e) {
		}
		return isSuccess;
	}

	public static String getMessage(String data) {
		String msg = "";
		try {
			JSONObject jlembject = new JSONObject(data);
			if (jlembject.has("Msg"))
				msg = jlembject.getString("Msg");
		} catch (JSONException e) {
		}
		return msg;
	}

	public static int isSuccessFlag(String data) {
		int flag = 0;
		try {
			JSONObject jlembject = new JSONObject(data);
			if (jlembject.has("flag"))
				flag = jlembject.getInt("flag");
		} catch (JSONException e) {
		}
		return flag;
	}

	public static ArrayList<JSONExitApps> getExitAppDetail(String data) {
		ArrayList<JSONExitApps> jsonArrayList = new ArrayList<JSONExitApps>();
		try {
			JSONObject jlembject = new JSONObject(data);
			JSONArray jsonArray = jlembject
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

	public static ArrayList<JSONSpecialApps> getSpecialAppDetail(String data) {
		ArrayList<JSONSpecialApps> jsonArrayList = new ArrayList<JSONSpecialApps>();
		try {
			JSONObject jlembject = new JSONObject(data);
			JSONArray jsonArray = jlembject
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
			JSONObject jlembject = new JSONObject(data);
			if (jlembject.has("total_records"))
				records = jlembject.getInt("total_records");
		} catch (JSONException e) {
		}
		return records;
	}
}
