/*
 * Shows an official topic as a two-level book store screen, with a custom header above the list
 * and a titler whose title appears only after the list scrolls. onCreate sets up the titler.
 * Message 10005001 inflates the header and attaches a scroll listener to the current fragment's
 * list, once, guarded by a flag. Message 10005002 fills that header from the page's info card, so
 * it relies on the header already existing. Other messages go to the parent.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.module.bookstore.qnative.page.impl.TopicOfficalPage;
import com.qq.reader.module.discovery.card.TopicOfficalInfoCard;
import com.qq.reader.module.discovery.data.TopicVotePKData;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.StateChangeTitler;

/**
 * oppo版本twoLevel样式活动页
 */
public class NativeBookStoreOfficialActivity extends NativeBookStoreTwoLevelActivity
{
	
	/**
	 * Shared by initTitler and the list scroll listener, which both change its title visibility.
	 */
	private StateChangeTitler titler;
	/**
	 * Set after the first local-load message; without it, repeated loads would add more header
	 * views and replace the scroll listener.
	 */
	private boolean headerInitialized = false;
	private View headerView;
	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Looks up R.id.titler, so it runs after the parent's onCreate.
		initTitler();
	}

	private void initTitler()
	{
		TitlerControlModel model = new TitlerControlModel(TitlerControlModel.POSITION_MODE,
				0, 0);
		titler = (StateChangeTitler) findViewById(R.id.titler);
		titler.setConTrollerModel(model);
		// Hidden at start; the scroll listener shows it once the header row leaves the top.
		titler.getTitle().setVisibility(View.GONE);
		titler.setStateChangeListener(new StateChangeTitler.StateChangeListener()
		{
			@Override
			public void onScrolledState()
			{
				// Only the scrolled state changes style; the default-state callback leaves the
				// current style as it is.
				titler.setScrolledStyle();
			}

			@Override
			public void onDefaultState()
			{
			}
		});

	}

	@Override  public boolean onCreateOptionsMenu ( Menu menu ) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected boolean handleMessageImp(Message msg)
	{
		switch (msg.what)
		{
		// local data loaded: set up the header once
		case 10005001:
			if(!headerInitialized) {
				initHeader();
				initScrollListener();
				headerInitialized = true;
			}
			return true;
		// data loaded from the loader: fill in the topic info
		case 10005002:
			bindTopicInfo();
			return true;
		}
		return super.handleMessageImp(msg);
	}
    private void bindTopicInfo() {
        // Only a TopicOfficalPage carries the info card; any other page leaves the header
        // untouched.
        if (contentPage != null && contentPage instanceof TopicOfficalPage) {
            TopicOfficalInfoCard officalInfoCard = ((TopicOfficalPage)contentPage).getOfficalInfoCard();
            // Missing card or data returns early and leaves the header as inflated.
            if (officalInfoCard == null || officalInfoCard.getmTopVotePkOfficeInfoData() == null) {
                return ;
            }
            TopicVotePKData.TopVotePkOfficeInfoData mData = officalInfoCard.getmTopVotePkOfficeInfoData();
            ImageView imgIcon = (ImageView) headerView.findViewById(R.id.img_icon);
            TextView tvTitle = (TextView)headerView. findViewById(R.id.tv_title);
            TextView tvContent = (TextView)headerView.findViewById(R.id.tv_content);


            ViewGroup topicCountLayout = (ViewGroup)headerView. findViewById(R.id.topic_count_layout);
            topicCountLayout.findViewById(R.id.tv_subtitle_more).setVisibility(View.GONE);
            TextView tvSubtitleTitle = (TextView) topicCountLayout.findViewById(R.id.tv_subtitle_title);
            tvSubtitleTitle.setText("他发表的全部话题");
            TextView tvSubtitleDesc = (TextView) topicCountLayout.findViewById(R.id.tv_subtitle_desc);
            tvSubtitleDesc.setVisibility(View.VISIBLE);

            // Each field is set only when non-empty, so an empty value keeps what the view already
            // showed.
            if (!TextUtils.isEmpty(mData.getIcon())) {
                ImageLoaderUtil.loadImage(this, mData.getIcon(), imgIcon, ImageLoaderUtil.getBookCoverOptions());
            }

            if (!TextUtils.isEmpty(mData.getTitle())) {
                // The same title goes to both the action bar and the header.
                getReaderActionBar().setTitle(mData.getTitle());
                tvTitle.setText(mData.getTitle());
            }

            if (!TextUtils.isEmpty(mData.getIntro())) {
                tvContent.setText(mData.getIntro());
            }
            // A count of 3 shows "共3个"; zero or a negative count hides the whole topic-count row.
            if(officalInfoCard.getCount() > 0) {
            	topicCountLayout.setVisibility(View.VISIBLE);
            	tvSubtitleDesc.setText("共" + officalInfoCard.getCount() + "个");
            }else {
            	topicCountLayout.setVisibility(View.GONE);
            }
        }
    }
	private void initHeader() {
		 // Inflated without a parent; addHeaderView places it in the list.
		 headerView = LayoutInflater.from(this).inflate(R.layout.official_header_layout, null);
		listView = ((BaseListFragment) getCurrentFragment()).getListView();
		listView.addHeaderView(headerView);
		// On Huawei ROMs the list's XListView listener is cleared.
		if(RomUtils.isHuawei()) {
			((BaseListFragment) getCurrentFragment()).getListView().setXListViewListener(null);
		}
	
	}
	
	
	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
				// The titler sees every scroll first, so it can switch state before the title
				// visibility is set.
				titler.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// The header is the list's first row. While it is the first visible item the title
				// stays hidden; once item 1 or later is first, the title is shown.
				if((firstVisibleItem == 0)) {
					titler.getTitle().setVisibility(View.GONE);
				}else {
					titler.getTitle().setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.official_oppo_layout;
	}

	@Override
	public int getImmerseMode()
	{
		return 0;
	}

}
