/*
 * Turns a JSON card payload into a title and a list of topic entries, then binds up to five of
 * them onto fixed slots of the card layout and routes a tap on a slot to that topic's link.
 * parseData fills mTopics, and attachView reads it later. attachView stores each TopicInfo as a
 * tag on its slot view, so onClick gets the entry back from the view itself. The card as a whole
 * is made unclickable, and taps are handled per slot.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feed card with a title and up to five topic entries.
 */
public class FeedMultiTopicCard extends FeedBaseCard implements View.OnClickListener {
	private String title;
	private String intro;

	/**
	 * Filled by parseData and read by attachView and getStatString. Only items with an ext_info
	 * object are added, so a position here can differ from the item's position in the JSON array.
	 */
	private List<TopicInfo> mTopics;

	/**
	 * Rebuilt on every attachView so it holds only the slot views bound in that pass.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	private final String JSON_CARD_NAME = "title";
	private final String JSON_CARD_INTRO = "intro";
	private final String JSON_TOPIC_LIST = "data";
	private final String JSON_TOPIC_TITLE = "showTitle";
	private final String JSON_TOPIC_COVER = "img0";
	private final String JSON_TOPIC_QURL = "qurl";
	private final String JSON_TOPIC_ID = "item_id";
	private final String JSON_TOPIC_EXT_INFO = "ext_info";
	private final String JSON_TOPIC_EXT_INFO_ID = "info_id";
	private final String JSON_TOPIC_ALG_INFO = "alg_info";

	/**
	 * Slot view ids in display order. The length of five caps how many topics attachView binds;
	 * extra topics are parsed but get no slot.
	 */
	private int[] topicItemIds = new int[] {R.id.topic_item0, R.id.topic_item1, R.id.topic_item2, R.id.topic_item3,
			R.id.topic_item4};

	public FeedMultiTopicCard(NativePage2 bindPage, String cardId) {
		super(cardId);
		mTopics = new ArrayList<FeedMultiTopicCard.TopicInfo>();
		// Card-level clicks are turned off here; each bound slot gets this card as its own click
		// listener in attachView.
		this.isClickEnable = false;
	}

	@Override
	public void attachView() {

		((TextView) ViewHolderUtil.getView(getRootView(), R.id.title)).setText(title);
		ViewGroup containerRl = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.ll_container);

		if (views.size() > 0) {
			views.clear();
		}
		for (int i = 0; i < mTopics.size(); i++) {
			// With seven parsed topics, i runs from 0 to 4 and the loop stops at 5, so topics 5
			// and 6 are never shown.
			if (i >= topicItemIds.length) {
				break;
			}
			ViewGroup topicView = (ViewGroup) ViewHolderUtil.getView(containerRl, topicItemIds[i]);
			views.add(topicView);
			ImageView topicGreadView = (ImageView) ViewHolderUtil.getView(topicView, R.id.topic_img);
			TextView topicNameView = (TextView) ViewHolderUtil.getView(topicView, R.id.topic_name);
			TopicInfo info = mTopics.get(i);
			if (info != null) {
				topicView.setVisibility(View.VISIBLE);

				ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), info.coverUrl,
						topicGreadView, ImageLoaderUtil.getCoverOptionsNoCache());
				topicNameView.setText(info.title);
				// Both tags are read back in onClick, where obj_tag supplies the TopicInfo whose
				// qurl is routed.
				topicView.setTag(R.string.obj_tag, info);
				topicView.setTag(R.string.index_tag, i);
				topicView.setOnClickListener(this);
			}
		}
			
	}

	@Override
    protected boolean parseData(JSONObject object) throws Exception {
		if (null == object) {
			return false;
		}

		try {
			title = object.optString(JSON_CARD_NAME);
			intro = object.optString(JSON_CARD_INTRO);
			JSONArray grids = object.optJSONArray(JSON_TOPIC_LIST);
			// A missing or empty data array leaves mTopics untouched, so topics from an earlier
			// parse stay in place; only a non-empty array replaces them.
			if (grids != null && grids.length() > 0) {
				mTopics.clear();
				for (int i = 0; i < grids.length(); i++) {
					TopicInfo topicInfo = new TopicInfo();
					JSONObject gridItem = grids.optJSONObject(i);
					// Items that are not objects or lack ext_info are dropped. For example, a
					// three-item array whose middle item has no ext_info yields two topics.
					if (gridItem != null) {
						topicInfo.itemId = gridItem.optString(JSON_TOPIC_ID);
						topicInfo.algInfo = gridItem.optString(JSON_TOPIC_ALG_INFO);
						JSONObject extInfo = gridItem.optJSONObject(JSON_TOPIC_EXT_INFO);
						if (extInfo != null) {
							topicInfo.title = extInfo.optString(JSON_TOPIC_TITLE);
							topicInfo.coverUrl = extInfo.optString(JSON_TOPIC_COVER);
							topicInfo.qurl = extInfo.optString(JSON_TOPIC_QURL);
							topicInfo.infoId = extInfo.optString(JSON_TOPIC_EXT_INFO_ID);
							mTopics.add(topicInfo);
						}
					}
				}

			}

		} catch (Exception e) {
			// Any exception reports failure, though title and intro may already have been
			// assigned.
			return false;
		}
		return true;
	}

	@Override
	public int getResLayoutId() {
		return R.layout.concept_multi_topic_layout;
	}
	

	private class TopicInfo {
		String title;
		String coverUrl;
		String qurl;
		String itemId;
		String algInfo;
		String infoId;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			Integer index = Integer.valueOf(0);
			Object objTag = v.getTag(R.string.obj_tag);
			Object indexTag = v.getTag(R.string.index_tag);
			if (indexTag instanceof Integer) {
				index = (Integer) indexTag;
			}
			// optString returns an empty string rather than null for a missing key, so a parsed
			// topic passes the qurl check. Routing errors are caught and printed.
			if (objTag != null && objTag instanceof TopicInfo && ((TopicInfo) objTag).qurl != null) {
				try {
					String qurl = ((TopicInfo) objTag).qurl;
					UrlRouter.route(getEvnetListener().getFromActivity(), qurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	private String getStatString(int index) {
		// Joins itemId, algInfo, index and infoId with '|'. For itemId "7", algInfo "a", index 2
		// and an empty infoId, the result is "7|a|2|". The index must lie within mTopics.
		String path = mTopics.get(index).itemId + "|" + mTopics.get(index).algInfo + "|" + index;
		String infoId = mTopics.get(index).infoId;
		// Maps a null infoId to an empty string so the text "null" is not appended.
		if (TextUtils.isEmpty(infoId)) {
			infoId = "";
		}
		path += "|" + infoId;
		return path;
	}
	@Override
	public boolean swipeEnable() {
		return false;
	}

}
