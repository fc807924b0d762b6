/*
 * Static helpers that set up single views on the discovery page: the vote tag label chosen by its
 * colour string, night-mode dimming for icons, and the number of activities to show, capped at
 * three. The class holds no state, and each method works only on the arguments it is given.
 */
package com.qq.reader.module.discovery.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.discovery.data.DiscoveryActivityBean;
import com.qq.reader.module.discovery.data.TopVotePkCommentUserData;

import java.util.List;

/**
 * 发现页面的单独View控制
 */
public class DiscoveryViewBinder
{
	/**
	 * The tag colour is compared as an exact string. "#FF0000" shows the tag text on the support
	 * background and "#0000FF" on the oppose background. A null or empty colour hides the view.
	 * mCommentUserData must not be null, because its getter is called before any check.
	 */
	public static void bindVoteTag(TopVotePkCommentUserData mCommentUserData,TextView mTextView){
		if(!TextUtils.isEmpty(mCommentUserData.getVoteTagColor())
		        &&"#FF0000".equals(mCommentUserData.getVoteTagColor())){
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(mCommentUserData.getUserVoteTag());
			mTextView.setBackgroundResource(R.drawable.vote_comment_support_img);
		}else if(!TextUtils.isEmpty(mCommentUserData.getVoteTagColor())
                &&"#0000FF".equals(mCommentUserData.getVoteTagColor())){
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(mCommentUserData.getUserVoteTag());
			mTextView.setBackgroundResource(R.drawable.vote_comment_oppose_img);
		}else if(!TextUtils.isEmpty(mCommentUserData.getVoteTagColor())){
			// Any other non-empty colour only swaps the background, so the view keeps whatever
			// visibility and text it already had.
			mTextView.setBackgroundResource(R.drawable.vote_comment_other_img);
		}else{
			mTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * 评论卡片的布局id
	 */
	public static int getCardLayoutId() { return R.layout.base_card_comment_style1; }

	public static void setViewActiveState(View view, boolean isEnabled) {

	}

	public static void setViewEnabledState(View view, boolean isEnabled) {

	}

	/**
	 * 显示隐藏的view
	 */
	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示隐藏的view
	 */
	public static void showImageView(ImageView view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Avatars and small icons of the vote cards: drawn dimmed in night mode.
	 */
	public static void applyIconStyle(ImageView view) {
		if (view != null) {
			// Night mode gives alpha 0.6 and day mode gives 1. A null view is skipped.
			view.setAlpha(CommonConfig.isNightMode ? 0.6f : 1f);
		}
	}

	/**
	 * 返回显示的活动条数，最多3条
	 */
	public static int countActivities(List<DiscoveryActivityBean> items) {
		// Five items return 3, two items return 2, and a null list returns 0.
		if(items != null) {
			int count = items.size();
			if(count > 3) return 3;
			return count;
		}
		return 0;
	}
}
