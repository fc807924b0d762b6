/*
 * Turns the card JSON's "data" array into a list of heat beans and draws one BrightPointHeatView
 * per bean inside a vertical container. parseData has to run before attachView, because attachView
 * reads the list it stores. If the list is null or empty, the container is hidden instead.
 * attachView also wires an optional tip view to open an alert dialog. The dialog holds an inflated
 * tip layout and a single dismiss button.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.DetailBrightPointBean;
import com.qq.reader.module.bookstore.qnative.card.view.BrightPointHeatView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONObject;

public class BrightPointHeatCard extends BaseCard
{

	boolean hasMore = false;
	List<DetailBrightPointBean.HeatListBean> heatListBeen = null;
	@Override
	protected boolean parseData(JSONObject jsonObject) throws Exception {
		try {
			// When "data" is missing, optJSONArray returns null and toString throws. The catch
			// below then makes the method return false, the same result as an empty list.
			heatListBeen= (List) GsonUtils.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<DetailBrightPointBean.HeatListBean>>(){}.getType());
			if( heatListBeen!= null && heatListBeen.size() > 0 )
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public BrightPointHeatCard(String EvnetListener)
	{
		super(EvnetListener);
		Log.d("testBright", "BrightPointHeatCard newInstance "+EvnetListener);
	}

	
	@Override
	public int getResLayoutId()
	{
		return  R.layout.localstore_card_brightpoint_heat;
	}
	
	@Override
	public void attachView()
	{
		View rootView = getRootView();
		LinearLayout heatContainter = (LinearLayout)rootView.findViewById(R.id.brightpint_heat_container);
		showBrightPointView(heatContainter, heatListBeen);

		View tipView = rootView.findViewById(R.id.brightpoint_heat_tip);
		// The listener is attached only when the layout has the tip view. Without it, the heat
		// rows still show.
		if(tipView !=null)
		{
			Log.d("testBright", "tipView find");
			tipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("testBright", "tipOnclick");
					final View dialogView = LayoutInflater.from(getEvnetListener().getFromActivity())
							.inflate(R.layout.brightpoint_dialog_tip, null);

					ReaderDialog dialog = new ReaderAlertDialog.Builder(getEvnetListener().getFromActivity())
							.setMessage(R.string.brightpoint_heat_dialog_title)
							.setView(dialogView).withDefaults();

					// The dialog has one positive button, and it only dismisses. Its label is read
					// from the clicked view's resources, while the dialog itself is built on the
					// listener's activity.
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, view.getResources()
							.getString(R.string.brightpoint_heat_dialog_button),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface di, int whichButton) {
									di.dismiss();
								}
							});
					dialog.show();
				}
			});
		}

	}


	private boolean showBrightPointView(LinearLayout container, List<DetailBrightPointBean.HeatListBean> datas)
	{
		// With null or empty data the whole container is hidden, so no blank block is left behind.
		// attachView ignores the returned flag.
		if( datas == null || datas.size() <= 0 )
		{
			container.setVisibility(View.GONE);
			return false;
		}
		// Clearing first stops rows from being added twice when attachView runs again on the same
		// container.
		container.removeAllViews();
		Log.d("testBright", "showBrightPointView size = "+datas.size());
		for(DetailBrightPointBean.HeatListBean data : datas)
		{
			BrightPointHeatView view = new BrightPointHeatView(container.getContext(), data);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Every row, including the first, fills the width and gets the same top margin from a
			// dimension resource.
			params.setMargins(0, container.getResources().getDimensionPixelOffset(R.dimen.localstore_brightpoint_heat_item_margin_top),
					0, 0);
			view.setClickAble(false);
			container.addView(view,params);
		}
		container.setVisibility(View.VISIBLE);
		return true;
	}


}
