/*
 * A book list row that shows a cover, a title, a secondary line and an add button, filled from a
 * Mark. initViews must run once the child views exist and before setFileItemInfo, because
 * setFileItemInfo uses the views and colors it caches. The secondary line shows a VIP-free notice,
 * the chapter the reader reached, or the author.
 */
package com.qq.reader.cservice.cloud.big;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.view.CoverImageView;

public class CloudListItem extends RelativeLayout
{
	private CoverImageView coverImageView;

	private TextView titleView;

	private TextView discountView;

	private ColorStateList discountTextColors;

	private TextView addButton;

	int addedTextColor;
	int  buttonTextColor;
	
	public CloudListItem(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public CloudListItem(Context context)
	{
		super(context);
	}

	public void initViews()
	{
		coverImageView = (CoverImageView) findViewById(AppResources.id.iv_cover);
		titleView = (TextView) findViewById(AppResources.id.tv_title);
		discountView = (TextView) findViewById(AppResources.id.tv_rabate);
		// Keeps the layout's original discount colors so later calls can restore them after the
		// VIP branch recolors the view.
		discountTextColors = discountView.getTextColors();
		addButton = (TextView) findViewById(AppResources.id.add_layout);
		addedTextColor=getResources().getColor(AppResources.color.new_oppo_color_c112);
		buttonTextColor=getResources().getColor(AppResources.color.new_oppo_color_c101);
	}

	public ImageView getIconImageView()
	{
		return coverImageView;
	}

	/**
	 * A null item returns without touching any view, so the row keeps whatever it showed before.
	 */
	public void setFileItemInfo(Mark item,boolean isAdded)
	{
		if (item != null)
		{
			titleView.setText(item.getBookShortName());
			// The notice needs an end time strictly after the server's current time; an end time
			// equal to that time falls through to the chapter text.
			if (item.isVipFreeAndVip() && item.getVipFreeEndTime() > BookHandlePrefs.getServerCurrentTime(BaseApplication.Companion.getInstance()))
			{
				String str = BaseApplication.Companion.getInstance().getString(AppResources.string.free_for_vip_until) + BookHandlePrefs.formatTimestamp(item.getVipFreeEndTime());
				discountView.setText(str);
				discountView.setTextColor(getResources().getColor(AppResources.color.pay_edu_reward_text_color));
			}
			else
			{
				discountView.setText("读至:" + item.getChapterName());
				discountView.setTextColor(discountTextColors);
			}
			// A zero start point overrides whichever discount text was just set, VIP-free notice
			// included, with the author name in the default text color.
			if (item.getStartPoint() == 0)
			{
				discountView.setText(item.getAuthor());
				discountView.setTextColor(discountTextColors);
			}
			// The added state drops the button background and shows plain text in the added color.
			if (isAdded)
			{
				addButton.setBackgroundDrawable(null);
				addButton.setText("已添加");
				addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
				addButton.setTextColor(addedTextColor);
			}
			else
			{
				// A hard cover book that is not added gets a blank, backgroundless button; its
				// text size and color keep whatever earlier calls set.
				if (item.isHardCoverBook())
				{
					addButton.setBackgroundDrawable(null);
					addButton.setText("");
				}
				else
				{
					addButton.setBackgroundResource(AppResources.drawable.checkin_btn_normal_selector);
					addButton.setText(CommonUtility.getStringById(AppResources.string.add));
					addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
					addButton.setTextColor(buttonTextColor);
				}
			}
		}
	}
}
