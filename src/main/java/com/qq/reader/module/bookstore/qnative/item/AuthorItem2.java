/*
 * Holds one author's profile and fan data, read from a JSON object. Reading happens through either
 * the constructor or parseData, and both delegate to fillFields.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.text.TextUtils;

import org.json.JSONObject;

public class AuthorItem2 extends BaseItem {

	public String authorName;
	public String avatarUrl;
	public int level;
	public int isAuthor;
	public String authorId;
	public int fanLevel;
	public String fanName;
	public int isManito;
	public String label;

	public AuthorItem2() {
	}

	public AuthorItem2(JSONObject itemObj) {
		fillFields(itemObj);
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		fillFields(jsonObject);
	}

	public void fillFields(JSONObject itemObj) {
		// A null object leaves every field as it was.
		if (itemObj == null) {
			return;
		}
		authorId = itemObj.optString("id");
		authorName = itemObj.optString("name");
		avatarUrl = itemObj.optString("avatar");
		level = itemObj.optInt("level", 0);
		JSONObject fanJSNObj = itemObj.optJSONObject("fan");
		if (fanJSNObj != null) {
			// The fan level defaults to -1 when missing. Both fan fields keep their earlier values
			// if there is no "fan" object.
			fanLevel = fanJSNObj.optInt("level", -1);
			fanName = fanJSNObj.optString("name");
		}
		String authorIdFromBook = itemObj.optString("authorId");
		// isAuthor is 1 only when this object's "id" equals its "authorId".
		if (authorId != null && authorId.equals(authorIdFromBook)) {
			isAuthor = 1;
		} else {
			isAuthor = 0;
		}
		isManito = itemObj.optInt("isManito", 0);
		if (!TextUtils.isEmpty(authorName)) {
			// Carriage returns and line feeds are stripped so the name stays on one line.
			authorName = authorName.replaceAll("\r|\n", "");
		}
	}
}
