/*
 * Holds one advertisement record: a name, description, image URL, package name and status id, read
 * from a JSON object and exposed only through getters. Main checks the status id to pick its exit
 * dialog.
 */
package com.jalvetix.model;

import org.json.JSONObject;

public final class AdvInfo {

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the desc
	 */
	public final String getDesc() {
		return desc;
	}

	/**
	 * @return the imageUrl
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the packageName
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * @return the statusId
	 */
	public final int getStatusId() {
		return statusId;
	}

	private String name, desc, imageUrl, packageName;
	private int statusId;

	/**
	 * Every field starts empty or zero, so no getter returns null. Main falls back to this record
	 * when its ad data fails to parse, and a status of 0 sends its back key to the exit dialog.
	 */
	public AdvInfo()
	{
		name = "";
		desc = "";
		imageUrl = "";
		packageName = "";
		statusId = 0;
	}

	/**
	 * optString and optInt return "" and 0 for missing keys, so a JSON object without StatusId
	 * gives statusId 0.
	 */
	public AdvInfo(JSONObject data) {
		int advId = data.optInt("AdvId");
		name = data.optString("Name");
		desc = data.optString("Desc");
		imageUrl = data.optString("ImageUrl");
		packageName = data.optString("PackageName");
		statusId = data.optInt("StatusId");
	}

}
