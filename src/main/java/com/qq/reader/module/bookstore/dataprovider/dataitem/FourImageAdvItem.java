/*
 * Shows two or four image tiles from a data item under a shared title header, and each tile opens
 * its element's link. setData may shuffle the elements once, and canShow then binds the tiles in
 * that order. canShow sets the visibleCount field to decide how many tiles to bind. expose sends
 * one card event, then per-element events for up to ten elements, regardless of how many tiles are
 * visible.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

//4图文
public class FourImageAdvItem extends BaseDataItem<DataItemBean> {

	/**
	 * Holds 2 or 4 and is overwritten on every canShow; the initial 2 matters only before the
	 * first bind.
	 */
	private int visibleCount = 2;

	@Override
	public int getLayoutId() {
		return AppResources.LayoutIds.base_adv_style_image4_layout;
	}

	@Override
	public void setData(DataItemBean data) {
		super.setData(data);

		// 书籍随机顺序
		if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())){
			// Shuffling happens here, when data arrives, rather than in canShow. That fixes the
			// order for this data set, so rebinding a recycled holder does not reorder the tiles.
			BookstoreViewUtils.shuffleElements(data.getElements());
		}
	}

	/**************************************************************************************/
	/*****************************************总模块单元***********************************/
	/**************************************************************************************/
	@Override
	public boolean canShow() throws Exception {
		if (holder == null || data == null){
			return false;
		}
		RecyclerViewHolder viewHolder = holder.get();
		List<DataItemElement> elements = data.getElements();
		// Fewer than two elements hides the card, because even the smaller layout needs two tiles.
		if (elements == null || elements.size()<2){
			return false;
		}

		// Activity
		Activity activity = getActivity();
		if (activity == null){
			return false;
		}

		// 通用标题模块
		TagViewHelper.bindTitleSimple(this, activity, viewHolder.getView(AppResources.ViewIds.base_list_header),
				viewHolder.getView(AppResources.ViewIds.tv_subtitle_title),
				viewHolder.getView(AppResources.ViewIds.tv_subtitle_img),
				viewHolder.getView(AppResources.ViewIds.group_more), true);

		// 根据元素个数进行显示隐藏j
		View group = viewHolder.getView(AppResources.ViewIds.group);
		// Two or three elements give two tiles and hide the extra tile group; four or more give
		// four. For example, with 3 elements visibleCount is 2 and the third element is never
		// displayed.
		if (elements.size() < 4){
			visibleCount = 2;
			group.setVisibility(View.GONE);
		}else {
			visibleCount = 4;
			group.setVisibility(View.VISIBLE);
		}

		for (int index = 0; index < visibleCount; index++) {
			final DataItemElement element = elements.get(index);
			int elementIndex = index + 1;

			// Tile views are looked up by name: index 0 gives "iv_cover1". The layout must
			// therefore provide the ids iv_cover1 through iv_cover4 in AppResources.ViewIds.
			String coverId = "iv_cover" + elementIndex;
			int coverResId = CommonUtility.getResIdByString(coverId, AppResources.ViewIds.class);
			ImageView cover_iv = viewHolder.getView(coverResId);
			// Each shown element needs at least one image, since index 0 is read directly. The
			// first url goes through the store icon loader and then through loadImage with the
			// rounded 4dp cover options.
			ImageLoaderUtil.loadLocalStoreIcon(cover_iv, element.getImg()[0]);
			ImageLoaderUtil.loadImage(BaseApplication.getInstance().getApplicationContext(), element.getImg()[0], cover_iv, ImageLoaderUtil.getRoundedCover4dpOptions());
			// Copying the loop index into a fresh local lets the lambda capture it; it becomes the
			// 0-based position in the click report.
			int clickIndex = index;
			viewHolder.getView(coverResId).setOnClickListener(
					(v)->onItemClick(element, activity, clickIndex, v)
			);
		}

		return true;
	}

	// 点击封面
	private void onItemClick(DataItemElement dataItemElement, Activity activity, final int index, View v){

		if (UrlRouter.isQurl(dataItemElement.getQurl())){
			UrlRouter.route(activity, dataItemElement.getQurl());
		}

		StatReporter.reportClick(ChannelDataItemBuilder.isCategory2(data) ? "J_051" : "", this, "aid",
				String.valueOf(dataItemElement.getId()), index, "");
	}

	@Override
	public void expose() {
		super.expose();
		if (data == null){
			return;
		}
		List<DataItemElement> elements = data.getElements();
		if (elements == null){
			return;
		}
		String event = (ChannelDataItemBuilder.isCategory2(data) ? "J_049" : "");
		StatReporter.reportEvent(event, this);

		event = (ChannelDataItemBuilder.isCategory2(data) ? "J_050" : "");
		// Capped both at ten and at the list size. For example, 3 elements report positions 0, 1
		// and 2 even though only two tiles are visible.
		for (int index = 0; index < 10 && index < elements.size(); index++) {
			final DataItemElement element = elements.get(index);
			StatReporter.reportEvent(event, this, "aid", String.valueOf(element.getId()), index);
		}
	}

}
