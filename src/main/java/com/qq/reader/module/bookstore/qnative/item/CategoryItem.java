/*
 * Parses a category card from JSON into its base fields, the optional extinfo block, a list of
 * CategoryInfo entries and an ad value. rowIndex and rowCount are not parsed and are set by the
 * caller through their setters.
 */
package com.qq.reader.module.bookstore.qnative.item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryItem extends BaseItem {
	private String icon;
	private String title;
	private String cmd;
	private String cmdParams;
	private JSONObject extInfo;
	private int extType;
	private String extDesc;
	private String extIcon;
	private JSONArray catInfos;
	/**
	 * The list is created once and parseData only appends to it, so parsing twice into the same
	 * item duplicates the entries.
	 */
	private ArrayList<CategoryInfo> catList = new ArrayList<CategoryInfo>();
	private String adValue;
	private int rowIndex;
	private int rowCount;

	/**
	 * json must be non-null because it is read without a check.
	 */
	@Override
	public void parseData(JSONObject json) {
		/** base fields */
		icon = json.optString("icon");
		title = json.optString("title");
		cmd = json.optString("cmd");
		cmdParams = json.optString("cmdparams");

		/** extinfo */
		extInfo = json.optJSONObject("extinfo");
		// When "extinfo" is absent, the ext fields keep their defaults of 0 or null.
		if (extInfo != null) {
			extType = extInfo.optInt("type");
			extDesc = extInfo.optString("desc");
			extIcon = extInfo.optString("icon");
		}

		/** catinfos */
		catInfos = json.optJSONArray("catinfos");
		CategoryInfo catInfo;
		if (catInfos != null) {
			int length = catInfos.length();

			if (length > 0) {
				for (int i = 0; i < length; i++) {
					catInfo = new CategoryInfo();
					JSONObject obj = catInfos.optJSONObject(i);
					// Entries that are not objects are skipped, so catList can be shorter than
					// catinfos.
					if (obj != null) {
						catInfo.catId = obj.optInt("catid");
						catInfo.catName = obj.optString("catname");
						catInfo.picUrl = obj.optString("picurl");
						catList.add(catInfo);
					}
				}
			}
		}

		JSONObject jsonObject = json.optJSONObject("ad");
		// adValue stays null unless an "ad" object is present.
		if (jsonObject != null) {
			adValue = jsonObject.optString("value");
		}
	}

	public String getTitle() {
		return title;
	}

	public String getCmd() {
		return cmd;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public String getAdValue() {
		return adValue;
	}

	/**
	 * A non-static inner class, so each CategoryInfo is tied to an enclosing CategoryItem.
	 */
	public class CategoryInfo {
		public int catId;
		public String catName;
		public String picUrl;
	}
}
