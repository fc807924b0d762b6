/*
 * Drives a card feed screen: it looks up the refresh view, list, search header and title bar,
 * wires pull-to-refresh and search clicks, and fades the title bar as the list scrolls. A pull
 * calls refreshWithPulldown, and results come back as messages to handleMessageImp, which
 * prepends, appends or replaces adapter cards by refresh type. Each success then runs
 * checkLoginState to maybe add a rookie entrance card to the head container. initUI must run
 * before initData, because initData's listener and the message handlers use the views that initUI
 * assigns.
 */
package com.qq.reader.module.feed.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.ProtocolJumper;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.feed.card.FeedNoMoreBottomCard;
import com.qq.reader.module.feed.card.FeedRookieEntranceCard;
import com.qq.reader.module.feed.card.FeedTodayBrowseCard;
import com.qq.reader.module.feed.data.impl.FeedListData;
import com.qq.reader.view.refresh.OnRefreshStateListener;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.RefreshView;
import com.tencent.mars.xlog.Log;

public class FeedGoogleCardsFragment extends AbsFeedGoogleCardsFragment {

    @Override
    public void initUI() {
        // Both checks are needed because the lookups use the root view and the activity's
        // resources; if either is null, no view field is assigned here.
        if (this.mRootView != null && getActivity() != null) {
            this.mRefreshView = (RefreshView) this.mRootView.findViewById(R.id.refreshview);
            int paddingTop = getActivity().getResources().getDimensionPixelOffset(R.dimen.refresh_view_padding_top);
            int paddingBottom = getActivity().getResources().getDimensionPixelOffset(R.dimen.refresh_view_padding_bottom);
            this.mRefreshView.setHeaderPadding(paddingTop, paddingBottom);
            this.mFeedListView = (XListView) this.mRefreshView.getListView();
            this.mSearchTextView = (TextView) this.mRootView.findViewById(R.id.search_hint);
            this.mSearchIcon = (ImageView) this.mRootView.findViewById(R.id.search_icon);
            this.mSearchHeaderLayout = this.mRootView.findViewById(R.id.search_header_layout);
            this.mHeadTitleBar = this.mRootView.findViewById(R.id.search_header);
            // The view fields are assigned before the base initUI runs, so they are already set
            // when it does.
            super.initUI();
            if (this.mHeadTitleBar != null) {
                this.mHeadTitleBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing label after the first accepted tap means repeated taps do
                        // nothing until label is set true again.
                        if (FeedGoogleCardsFragment.this.getActivity() != null && FeedGoogleCardsFragment.this.label) {
                            StatisticsManager.getInstance().setType(7).commit();
                            FeedGoogleCardsFragment.this.label = false;
                            // Passes the current hint text and the ad id that IOnResume last read,
                            // so the search opens with what the box is showing.
                            ProtocolJumper.openSearch(FeedGoogleCardsFragment.this.getActivity(), "2", FeedGoogleCardsFragment.this.mSearchTextView.getHint().toString(), FeedGoogleCardsFragment.this.mSearchBoxAdvId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        if (getActivity() != null) {
            this.mRefreshView.setOnRefreshListener(new OnRefreshStateListener() {
                @Override
                public void onRefreshComplete() {
                    // Posting with a 1 ms delay defers the animation until after the refresh
                    // view's callback returns, on the title bar's UI thread.
                    FeedGoogleCardsFragment.this.mHeadTitleBar.postDelayed(new Runnable() {
                        public void run() {
                            FeedGoogleCardsFragment.this.animateToVisible();
                        }
                    }, 1);
                }

                @Override
                public void onPulling() {
                }

                @Override
                public void onHeaderStateChanged(int positionOfHead) {
                    // Header position 1 hides the title bar and 0 shows it; any other value leaves
                    // it unchanged.
                    if (positionOfHead == 1) {
                        FeedGoogleCardsFragment.this.mHeadTitleBar.postDelayed(new Runnable() {
                            public void run() {
                                FeedGoogleCardsFragment.this.animateToGone();
                            }
                        }, 1);
                    } else if (positionOfHead == 0) {
                        FeedGoogleCardsFragment.this.mHeadTitleBar.postDelayed(new Runnable() {
                            public void run() {
                                FeedGoogleCardsFragment.this.animateToVisible();
                            }
                        }, 1);
                    }
                }

                @Override
                public void onRefresh() {
                    Log.d("FeedFragment", "mRefreshView onRefresh");
                    // The pulled-down result arrives later through handleMessageImp or
                    // queryFailed, which stop the refreshing state.
                    FeedGoogleCardsFragment.this.refreshWithPulldown();
                }
            });
            // The refresh listener is installed before the base initData runs.
            super.initData();
        }
    }

    @Override
    public void doAnimateTitleBar(AbsListView view, int scrollState) {
        // While scrollState is zero or less, the background alpha follows how far the first
        // visible child has scrolled off the top: top -60 and height 200 give alpha 0.3, so 255 *
        // 0.3 gives 76.
        if (scrollState <= 0) {
            View itemZero = view.getChildAt(0);
            if (itemZero != null) {
                int itemTop = itemZero.getTop();
                int itemHeight = itemZero.getHeight();
                float alpha = Math.abs((float) itemTop) / ((float) itemHeight);
                // The color is set first because setBackgroundColor replaces the background
                // drawable, and the alpha must go onto that new drawable.
                this.mHeadTitleBar.setBackgroundColor(this.mTitleBarEndColor);
                this.mHeadTitleBar.getBackground().setAlpha((int) (255.0f * alpha));
                checkStatusBarTextColor(alpha);
            }
        } else if (this.mIsTitleBarInvisible) {
            this.mIsTitleBarInvisible = false;
            checkStatusBarTextColor(view);
            this.mHeadTitleBar.getBackground().setAlpha(255);
            Log.d("doAnimateTitleBar", "mIsTitleBarInvisible");
            this.mHeadTitleBar.setBackgroundColor(this.mTitleBarEndColor);
        }
    }

    @Override
    public void IOnResume() {
        super.IOnResume();
        checkStatusBarTextColor(this.mFeedListView);
        // Re-read on each resume so a search tap uses the ad id for the hint now shown.
        this.mSearchBoxAdvId = getSearchBoxAdvId(getContext(), this.mSearchTextView);
    }

    @Override
    public void queryFailed(Message msg) {
        // arg1 only picks the toast text: -1 uses a string resource, 0 and -3 share one fixed
        // message, and any other value gets another. Every branch stops the refreshing state.
        if (msg.arg1 == -1) {
            this.mRefreshView.setRefreshing(false, getApplicationContext().getResources().getString(R.string.pulldownview_failed), this.toastView);
        } else if (msg.arg1 == 0 || msg.arg1 == -3) {
            this.mRefreshView.setRefreshing(false, "暂无新内容", this.toastView);
        } else {
            this.mRefreshView.setRefreshing(false, "系统繁忙", this.toastView);
        }
    }

    /**
     * Adds a rookie entrance card to the head container only while the notice card isn't showing.
     * Logged out, the entrance must not be hidden and the user must be a rookie, with a default
     * card built when config has none. Logged in, only a configured card is added, so a null from
     * config adds nothing.
     */
    private void checkLoginState() {
        if (!LoginManager.isLogin()) {
            if (!com.qq.reader.config.app.AppConfig.isRookieEntranceHidden(ReaderApplication.getInstance()) && isRookieUser()) {
                FeedRookieEntranceCard rookieCard = com.qq.reader.config.app.AppConfig.getUnloginRookieCard(ReaderApplication.getInstance().getApplicationContext());
                if (rookieCard == null) {
                    rookieCard = new FeedRookieEntranceCard("");
                    rookieCard.initDefaultLogin((PageDataListener) getActivity());
                }
                // The activity must implement PageDataListener, or this cast throws.
                rookieCard.setEventListener((PageDataListener) getActivity());
                if (!this.noticeCard.isShowing()) {
                    this.feedHeadContainer.addCard(rookieCard);
                }
            }
        } else if (isRookieUser()) {
            FeedRookieEntranceCard rookieCard = com.qq.reader.config.app.AppConfig.getLoginRookieCard(ReaderApplication.getInstance().getApplicationContext());
            if (rookieCard != null) {
                rookieCard.setEventListener((PageDataListener) getActivity());
                if (!this.noticeCard.isShowing()) {
                    this.feedHeadContainer.addCard(rookieCard);
                }
            }
        }
    }

    @Override
    public boolean handleMessageImp(Message msg) {
        // The 8000001 case returns true without reaching the base handler; 8000006 hides the title
        // bar and then falls through to it.
        switch (msg.what) {
            case 8000001:
                Log.e("FeedGoodsActivity", "handle MESSAGE_QUERY_TIME_LIST_SUCCESS----->");
                // The sender must put a FeedListData in obj and the new-item count in arg1.
                FeedListData feedListData = (FeedListData) msg.obj;
                int tipNewCount = msg.arg1;
                this.lastClearCacheTime = System.currentTimeMillis();
                // With tipNewCount 3 the toast reads as three new items recommended; zero or less
                // gives a fixed no-update text.
                this.mRefreshView.setRefreshing(false, tipNewCount > 0 ? "推荐了" + tipNewCount + "条新内容" : "暂无更新内容", this.toastView);
                // Refresh type 1 puts new cards at the top and keeps the existing ones. An empty
                // result resets mFeedRefreshNoActionCount and leaves the list as it was.
                if (feedListData.getRefreshType() == 1) {
                    if (feedListData.getCards().size() > 0) {
                        this.mFeedAdapter.addToTop(feedListData.getCards(), feedListData.getRefreshType(), feedListData.getExtraInfo());
                        this.mFeedAdapter.notifyDataSetChanged();
                    } else {
                        this.mFeedRefreshNoActionCount = 0;
                        if (!com.qq.reader.config.app.AppConfig.isRookieEntranceHidden(ReaderApplication.getInstance()) && isActiveDayRookieUser() && !com.qq.reader.config.app.AppConfig.hasShownRookieCard(ReaderApplication.getInstance().getApplicationContext())) {
                        }
                        this.mFeedAdapter.notifyDataSetChanged();
                    }
                    this.mIsNetSucess = true;
                    animateToVisible();
                } else if (feedListData.getRefreshType() == 0) {
                    if (feedListData.getCards().size() > 0) {
                        if (msg.arg2 == 101 && this.mIsNeedAddCard) {
                            this.mIsNeedAddCard = false;
                            this.mFeedAdapter.addCard(new FeedTodayBrowseCard("type_last_browse"));
                        }
                        this.mFeedAdapter.addToBottom(feedListData.getCards(), feedListData.getRefreshType(), feedListData.getExtraInfo());
                        this.mFeedAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page adds a closing card and tells the list that loading has
                        // finished.
                        this.mFeedAdapter.addCard(new FeedNoMoreBottomCard(null));
                        this.mFeedAdapter.notifyDataSetChanged();
                        this.mFeedListView.showLoadFinished();
                    }
                } else {
                    // Any other refresh type replaces the whole list, but only when cards arrived;
                    // an empty result keeps the current content.
                    if (feedListData.getCards().size() > 0) {
                        this.mFeedAdapter.clearAll();
                        if (msg.arg2 == 101 && this.mIsNeedAddCard) {
                            this.mIsNeedAddCard = false;
                            // Here the browse card goes into the incoming list at index 0, so
                            // addToTop places it above the new cards.
                            feedListData.getCards().add(0, new FeedTodayBrowseCard("type_last_browse"));
                        }
                        this.mFeedAdapter.addToTop(feedListData.getCards(), feedListData.getRefreshType(), feedListData.getExtraInfo());
                        this.mFeedAdapter.notifyDataSetChanged();
                    } else {
                        if (!com.qq.reader.config.app.AppConfig.isRookieEntranceHidden(ReaderApplication.getInstance()) && isActiveDayRookieUser() && !com.qq.reader.config.app.AppConfig.hasShownRookieCard(ReaderApplication.getInstance().getApplicationContext())) {
                        }
                        this.mFeedAdapter.notifyDataSetChanged();
                    }
                    this.mIsNetSucess = true;
                    Log.e("FeedGoodsActivity", "send  MESSAGE_QUERY_TIME_LIST_FORCE----->");
                }
                // This runs after every successful result, whatever the refresh type.
                checkLoginState();
                return true;
            case 8000006:
                animateToGone();
                break;
        }
        // Messages not handled above, including 8000006 after its animation, go to the base
        // handler.
        return super.handleMessageImp(msg);
    }
}
