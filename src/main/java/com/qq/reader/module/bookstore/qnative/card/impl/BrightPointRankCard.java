/*
 * Parses the card JSON's "data" array into rank-difference beans and shows one BrightPointRankView
 * per bean in a container. parseData must fill the list before attachView draws it. With no data,
 * the container is hidden. Tapping a row opens that row's column and reports a user action.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.DetailBrightPointBean;
import com.qq.reader.module.bookstore.qnative.card.view.BrightPointRankView;
import com.qq.reader.qurl.QurlJumper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BrightPointRankCard extends BaseCard
{

	boolean hasMore = false;
	List<DetailBrightPointBean.RankDiffListBean> rankDiffListBeen = null;
	@Override
	protected boolean parseData(JSONObject jsonObject) throws Exception {
		try {
			// A missing "data" array throws inside the try, so the method returns false instead of
			// passing the exception on.
			rankDiffListBeen= (List) GsonUtils.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<DetailBrightPointBean.RankDiffListBean>>(){}.getType());
			if( rankDiffListBeen!= null && rankDiffListBeen.size() > 0 )
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public BrightPointRankCard(String EvnetListener)
	{
		super(EvnetListener);
	}

	
	@Override
	public int getResLayoutId()
	{
		return  R.layout.localstore_card_brightpoint_rank;
	}
	
	@Override
	public void attachView()
	{
		View rootView = getRootView();
		LinearLayout heatContainter = (LinearLayout)rootView.findViewById(R.id.brightpint_rank_container);
		showRankView(heatContainter, rankDiffListBeen);

	}


	private boolean showRankView(LinearLayout container, List<DetailBrightPointBean.RankDiffListBean> datas)
	{
		if( datas == null || datas.size() <= 0 )
		{
			container.setVisibility(View.GONE);
			return false;
		}
		container.removeAllViews();
		final int size = datas.size();
		for(int i = 0; i < size; i++)
		{
			// The bean is captured as final, so each row's listener opens its own column rather
			// than the one from the last loop pass.
			final DetailBrightPointBean.RankDiffListBean bean = datas.get(i);
			BrightPointRankView view = new BrightPointRankView(getEvnetListener().getFromActivity(),
					bean, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					QurlJumper.openColumn(getEvnetListener().getFromActivity(),
							bean.getColumnName(), String.valueOf(bean.getColumnId()), bean.getSexTag(),null);
					HashMap<String,String> map = new HashMap<String, String>();
					// The jump to the column happens first. The report then sends mFromBid as a
					// string under "bid", with event id event_XC026.
					map.put("bid",String.valueOf(mFromBid));
					UserActionReporter.onUserAction("event_XC026",map);
				}
			});
			container.addView(view);
			// the first row has no divider
			view.setDividerVisible(i != 0);
		}
		container.setVisibility(View.VISIBLE);
		return true;
	}


}
