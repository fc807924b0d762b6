/*
 * Shows one announcement banner in the feed, chosen from an ad list whose position id depends on
 * which ROM the device runs. updateNoticeData fetches the list, updateNotice decides whether the
 * shown item changed, and showNotice redraws the banner. The redraw sets the title, a colour and
 * icon picked from the item's style and the ROM, marquee scrolling, and an arrow with click
 * routing when a link exists. Visibility changes go out through OnVisibilityListener, while
 * hasNotice records whether the last fetched list was non-empty.
 */
package com.qq.reader.module.feed.head;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.qurl.UrlRouter;

public class FeedNoticeView {
	private final Activity activity;

	/**
	 * Compared with the style parsed from a notice's ext info; a match gives the red colour and
	 * icon.
	 */
	private String highlightColor = "df3e3e";

	private View rootView;
	private TextView titleView;
	private ImageView arrowView;
	private ImageView iconView;

	private AdvItem notice;
	private String style;

	//是否有公告，初始化建议false
	private boolean hasNotice = false;
	/**
	 * Null until setListener, and the constructor runs initView first, so that first false
	 * callback never reaches a listener.
	 */
	private  OnVisibilityListener  listener = null;

	/**
	 * 回调，监听hasNotice条件是否满足
	 */
	public interface  OnVisibilityListener{
		void onVisibilityChanged(boolean hasNotice);
	}

	public FeedNoticeView(Activity activity) {
		this.activity = activity;

		initView();
	}

	public void setListener(OnVisibilityListener listener){
		this.listener = listener;
	}

	/**
	 * Public and repeatable: each call inflates a fresh hidden root and rebinds the child views,
	 * dropping the earlier ones.
	 */
	public void initView(){
		Log.e("NoticeDebug","attachView");

		rootView = LayoutInflater.from(activity).inflate(
				R.layout.base_adv_style2, null);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
		iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
		//初始化不显示
		rootView.setVisibility(View.GONE);
		if(listener != null){
			listener.onVisibilityChanged(false);
		}

	}

	/**
	 * 给TextView设置跑马灯效果，使其进入界面就滚动。
	 */
	public static void applyMarquee(TextView textView) {
		if (textView != null) {
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setSingleLine(true);
			textView.setSelected(true);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
			// setSelected(true) starts the scroll without real focus, and a limit of -1 repeats it
			// without end.
			textView.setMarqueeRepeatLimit(-1);
		}
	}

	/**
	 *
	 * 解析JSON数据，取出其中的"style"字段
	 *
	 * @param jsonData
	 * @return
	 */
	private String parseStyle(String jsonData){
		Log.e("NoticeDebug","parseData");

		// Malformed JSON is logged and leaves the object null, so the style becomes an empty
		// string. A missing "style" key also yields an empty string through optString. The result
		// is stored in the field as well as returned.
		JSONObject jsonObject = null;
		try {
			 jsonObject = new JSONObject(jsonData);
		} catch (JSONException e) {
			Log.printErrStackTrace("FeedNoticeCard", e, null, null);
			e.printStackTrace();
		}
		style = jsonObject == null ? "" : jsonObject.optString("style");
		Log.e("NoticeDebug","style:"+style);
		return style;
	}

	public View getView(){
		return rootView;
	}

    public void updateNoticeData(){
		Log.e("NoticeDebug","updateNoticeData in");
		List<AdvItem>  advList = null;
		// ROMs other than these three leave the list null, so nothing redraws and hasNotice keeps
		// its earlier value.
		if(RomUtils.isJijie()){
			advList = RouterHelper.getAdvManager().getAdList("103164");
		}else  if(RomUtils.isMeizu()){
			advList = RouterHelper.getAdvManager().getAdList("103461");		}else if(RomUtils.is978()){
			advList = RouterHelper.getAdvManager().getAdList("103746");		}

		if(updateNotice(advList)){
			showNotice();

		}
		// hasNotice changes only after showNotice, so listeners called during the redraw still see
		// the old value here.
		if(advList != null){
			hasNotice = advList.size() > 0 ;
		}
	}

	public boolean hasNotice(){
		return hasNotice;
	}

	/**
	* 更新数据，列表为null时不更新
	*     case 1. 最新公告列表为空
	*             且 notice为null,不需要更新UI
	* 	 case 2. 最新公告列表为空
	*             且 notice不为null,更新UI，即删除公告
	*    case 3. 最新公告列表不为空
	*             且 notice为null,更新UI，即显示公告
    *    case 4. 最新公告列表不为空
    *             且 notice不为null,判断两个公告的id是否相同
	*             id相同,则不需要更新
	*             id不同,则用新的公告内容更新UI
	* */
	private boolean updateNotice(List<AdvItem> advList) {
		if (advList == null) {
			return false;
		}
		Log.e("NoticeDebug","updateData advList.size():"+ advList.size()+",notice:"+notice);

		if (advList.size() == 0 && notice == null) {
			return false;
		} else if (advList.size() == 0 && notice != null) {
			notice = null;
			return true;
		} else {
			// Only the first item counts; later items in the list are ignored.
			AdvItem firstItem = advList.get(0);
			if (notice == null) {
				notice = firstItem;
				return true;
			} else {
				if (firstItem.getId() != notice.getId()) {
					notice = firstItem;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 显示公告
	 */
	private void showNotice() {
		// Reached when the list became empty, so the banner hides and listeners hear false.
		if (notice == null) {
			rootView.setVisibility(View.GONE);
			if (listener != null) {
				listener.onVisibilityChanged(false);
			}
			return;
		} else {
			final String title = notice.getTitle();
			final String link = notice.getLink();
			String extInfo = parseStyle(notice.getExtInfo());
			Log.e("NoticeDebug","updateNoticeData adv_title"+ notice.getTitle());
			Log.e("NoticeDebug","updateNoticeData adv_link"+notice.getLink());
			Log.e("NoticeDebug","updateNoticeData adv_extInfo"+extInfo);

			rootView.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onVisibilityChanged(true);
			}

			titleView.setText(title);
			// The style check runs before the ROM checks. A "df3e3e" style on Meizu therefore gets
			// the red colour and icon, while other Meizu notices change only the icon and keep the
			// layout's text colour.
			if (extInfo.equals(highlightColor)) {
				titleView.setTextColor(activity.getResources().getColor(
						R.color.notice_color_a));
				iconView.setImageResource(R.drawable.notice_icon_red);
			} else if (RomUtils.isJijie() || RomUtils.is978()) {
				titleView.setTextColor(activity.getResources().getColor(
						R.color.notice_color_b));
				iconView.setImageResource(R.drawable.notice_icon_green);
			} else if (RomUtils.isMeizu()) {
				iconView.setImageResource(R.drawable.announcement_horn);
			}

			UserActionReporter.onUserAction("event_XJ015", null);

			applyMarquee(titleView);
			//公告的点击事件
			rootView.setOnClickListener(null);
			rootView.setClickable(false);
			if (link != null  &&  !link.equals("")  )
			{
				//以?开头的网页链接不显示箭头，也不可点击
				if("webpage".equals( notice.getJumpInfo().getType())
						&&  (link.startsWith("?"))){
					arrowView.setVisibility(View.GONE);
				}else{
					arrowView.setImageResource(R.drawable.arrow_right_grey);
					arrowView.setVisibility(View.VISIBLE);
					rootView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UserActionReporter.onUserAction("event_XJ016",
									null);
							// The link was captured when the banner was drawn, so a click routes
							// to that notice even if the data changes later.
							UrlRouter.route(activity, link, null);
						}
					});
				}
			} else {
				arrowView.setVisibility(View.GONE);
			}

		}
	}
}
