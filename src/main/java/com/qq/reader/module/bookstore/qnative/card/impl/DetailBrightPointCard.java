/*
 * Builds the detail page's highlights card. parseData maps the JSON into a DetailBrightPointBean
 * with Gson and accepts the card only if it has heat entries or rank changes. attachView then
 * fills a title, a row of heat views, one rank view and an optional "more" link from that bean.
 * Every clickable part opens the same two-level bookstore page through goBrightPointActivity,
 * except the rank view, which opens its column. All exposure and click events share statMap, which
 * attachView fills with the book id before any click can happen.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.DetailBrightPointBean;
import com.qq.reader.module.bookstore.qnative.card.view.BrightPointHeatView;
import com.qq.reader.module.bookstore.qnative.card.view.BrightPointRankView;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * desc :排名和亮点
 */
public class DetailBrightPointCard extends BaseCard{


    private final String TAG = "DetailBrightPointCard";
    /**
     * Set by parseData and read by every attachView step; attachView dereferences it without a
     * null check, so parseData must have returned true first.
     */
    DetailBrightPointBean brightPointBean = null;
    /**
     * Results of the two show methods, recording whether each section ended up visible.
     */
    boolean heatShowed = false;
    boolean rankShowed = false;
    View middleDivider = null;
    /**
     * Event parameters shared by the exposure report and all click reports; attachView puts only
     * the "bid" key in it.
     */
    HashMap<String,String> statMap = new HashMap<>();

    public DetailBrightPointCard(String evnetCode) {
        super (evnetCode);
        Log.d("testBright","DetailBrightPointCard newInstance "+evnetCode);

    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        Log.d("testBright","DetailBrightPointCard parseData");

        try {
            // A Gson failure or a null bean lands in the catch, and the card then rejects its
            // data.
            brightPointBean = GsonUtils.fromJson(json.toString(), DetailBrightPointBean.class);

            // Heat entries are checked first, but rank changes alone are also enough to accept the
            // card, so either section can be the only one shown.
            if (brightPointBean.getHeatList()!=null&&brightPointBean.getHeatList().size()>0){
                Log.d("testBright","DetailBrightPointCard parseData success");

                return true;
            }else if (brightPointBean.getRankDiffList()!=null&& brightPointBean.getRankDiffList().size()>0){
                Log.d("testBright","DetailBrightPointCard parseData success");

                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_detail_brightpoint_layout;
    }

    @Override
    public void attachView() {

        Log.d("testBright","DetailBrightPointCard attachView");

        final View rootView = getRootView();

        //title
        setTitleView();

        // Each show method hides its own container when its list is empty.
        LinearLayout bright_point_rank_container = (LinearLayout) ViewHolderUtil.getView (rootView, R.id.detail_brightpoint_rank_container);
        View bright_point_container = ViewHolderUtil.getView (rootView, R.id.detail_brightpoint_container);

        middleDivider = ViewHolderUtil.getView (rootView, R.id.detail_brightpoint_rank_center_divider);

        //显示亮点
        heatShowed = showBrightPointView(bright_point_container, brightPointBean);

        //显示排名变化
        rankShowed =  showRankView(bright_point_rank_container, brightPointBean);

        //埋点
        statMap.put("bid",String.valueOf(mFromBid));
        Log.d("testBright","bid = "+mFromBid);

        //更多
        setMoreView();

        // Exposure event XC021 is reported on every bind, using the same statMap the click
        // handlers read later.
        UserActionReporter.onUserAction("event_XC021", statMap);
    }


    private void setTitleView(){
        final View rootView = getRootView();
        TextView tvTitle = (TextView) ViewHolderUtil.getView (rootView, R.id.tv_subtitle_title);
        if (tvTitle!=null){
            tvTitle.setText(R.string.brightpoint);
        }
    }

    private void setMoreView(){
        //更多
        Log.d("DetailBrightPointCard","setMoreView");
        final View rootView = getRootView();
        View tvMore = ViewHolderUtil.getView (rootView, R.id.tv_subtitle_more);
        if (tvMore==null){
            tvMore = ViewHolderUtil.getView (rootView, R.id.tv_subtitle_more);
            Log.d("DetailBrightPointCard","setMoreView tv_subtitle_more "+(tvMore!=null));
        }
        if (tvMore==null){
            return;
        }
        ((TextView) tvMore).setText(R.string.more);
        // arrowView is looked up once the more view is found, and is toggled with it.
        View arrowView = ViewHolderUtil.getView (rootView, R.id.tv_subtitle_arrow);

        // The link and its arrow are shown only when the bean reports more data; a click opens the
        // highlights page and reports event_XC024.
        if (brightPointBean.isHasMore()){
            tvMore.setVisibility(View.VISIBLE);
            if (arrowView!=null){
                arrowView.setVisibility(View.VISIBLE);
            }
            tvMore.setOnClickListener((view)->{
                goBrightPointActivity(view.getContext());
                UserActionReporter.onUserAction("event_XC024", statMap);
            } );
        }else{
            tvMore.setVisibility(View.GONE);
            if (arrowView!=null){
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示亮点
     */
    private boolean showBrightPointView(View bright_point_container, DetailBrightPointBean brightPointBean) {

        //亮点
        LinearLayout bright_point = (LinearLayout) ViewHolderUtil.getView (bright_point_container, R.id.detail_bright_point);
        List<DetailBrightPointBean.HeatListBean> heatList = brightPointBean.getHeatList();
        // Old children are removed first so that a rebind does not duplicate items.
        if (heatList!=null&&heatList.size()>0) {

            //显示
            bright_point.removeAllViews();

            // When the RomUtils device check passes, the row depends on the count: one item fills
            // the full width (type 3), two items get a trailing placeholder built from a null item
            // (type 2), and three or more use type 1 as elsewhere.
            if (RomUtils.isHuawei()){
                int size = heatList.size();
                if (size ==1){
                    ViewGroup.LayoutParams layoutParams = bright_point.getLayoutParams();
                    // The container is widened to match its parent so the single full-width item
                    // has room.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    bright_point.setLayoutParams(layoutParams);
                    bright_point.requestLayout();

                    addHeatView(bright_point,heatList.get(0),3);
                }else  if (size ==2){
                    for (DetailBrightPointBean.HeatListBean heatItem : heatList) {
                        addHeatView(bright_point,heatItem,1);
                    }
                    addHeatView(bright_point,null,2);
                }else{
                    for (DetailBrightPointBean.HeatListBean heatItem : heatList) {
                        addHeatView(bright_point,heatItem,1);
                    }
                }
            }else{
                for (DetailBrightPointBean.HeatListBean heatItem : heatList) {
                    addHeatView(bright_point,heatItem,1);
                }
            }

            // The return value becomes heatShowed in attachView.
            bright_point_container.setVisibility(View.VISIBLE);
            return true;

        }else{
            bright_point_container.setVisibility(View.GONE);
            return false;
        }

    }




    /**
     * 添加亮点项
     */
    private void addHeatView(ViewGroup parent, DetailBrightPointBean.HeatListBean heatItem,int testType) {

        // The view is built with the listener's activity; testType is handed to
        // BrightPointHeatView and also picks the layout params below.
        BrightPointHeatView view = new BrightPointHeatView(getEvnetListener().getFromActivity(),heatItem,testType);
        LinearLayout.LayoutParams params;
        // Type 3 stretches to the parent's width with the item right margin; every other type
        // wraps its content and uses the regular margin.
        if (testType ==3){
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginRight = parent.getResources().getDimensionPixelSize (R.dimen.localstore_detail_brightpoint_heat_item_margin_right);
            params.setMargins(0,0,marginRight,0);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = parent.getResources().getDimensionPixelSize (R.dimen.localstore_detail_brightpoint_heat_item_margin);
            params.setMargins(0,0,margin,0);
        }

        parent.addView(view,params);

        // Each heat view, the placeholder included, opens the highlights page and reports
        // event_XC022.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goBrightPointActivity(v.getContext());
                UserActionReporter.onUserAction("event_XC022", statMap);
            }
        });
    }

    /**
     * 显示排名
     */
    private boolean showRankView(LinearLayout bright_point_rank_container, DetailBrightPointBean brightPointBean) {
        List<DetailBrightPointBean.RankDiffListBean> rankDiffList = brightPointBean.getRankDiffList();
        this.brightPointBean.isHasMore();
        if (rankDiffList!=null&&rankDiffList.size()>0) {
            //显示
            bright_point_rank_container.removeAllViews();

            // Only the first rank change is shown, even if the list holds more.
            final DetailBrightPointBean.RankDiffListBean rankItem = rankDiffList.get(0);
            BrightPointRankView view = new BrightPointRankView(bright_point_rank_container.getContext(),rankItem,new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The click opens that entry's column by name, id and sex tag and reports
                    // event_XC023.
                    QurlJumper.openColumn(getEvnetListener().getFromActivity(), rankItem.getColumnName(), String.valueOf(rankItem.getColumnId()), rankItem.getSexTag(), null);
                    UserActionReporter.onUserAction("event_XC023", statMap);
                }
            });
            bright_point_rank_container.addView(view);

            RomUtils.isHuawei();
            // The rank view's own divider is hidden in every case.
            view.setDividerVisible(false);

            bright_point_rank_container.setVisibility(View.VISIBLE);
            return true;
        }else{
            bright_point_rank_container.setVisibility(View.GONE);
            return false;
        }

    }







    /**
     * 去排名和亮点页面
     */
    private void goBrightPointActivity(Context context) {
        // The two-level page gets action "bright_point" with the current book id, and both titles
        // come from string resources, so the page and its back title match this card.
        ARouter.getInstance()
                .build("/bookStore/twoLevel")
                .withString("KEY_ACTION", "bright_point")
                .withString("KEY_ACTIONID", String.valueOf(mFromBid))
                .withString("FROM_TITLE",context.getResources ().getString (R.string.bookinfo_page_title))
                .withString("LOCAL_STORE_IN_TITLE",context.getResources ().getString (R.string.brightpoint))
                .navigation();
    }
}
