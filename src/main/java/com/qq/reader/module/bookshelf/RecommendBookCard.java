/*
 * Drives the bookshelf's fixed bottom card: one inflated layout holding a sign-in button, a
 * reward-video entry and a paging banner of recommended books. Work starts when message code 1271
 * reaches handleMessage, which signs up through the presenter, requests ad logic and queues the
 * recommended-book task. The ad and book callbacks do not update views themselves; they post codes
 * 65554, 65555 or 1270 to uiHandler, and handleMessage applies them. Parsed books go to
 * RecommendBookAdapter through bindBanners, and updateIndicators then keeps one dot per page. As
 * the SignView, the card receives sign-in results from SignPresenterImpl and shows them on the
 * button, tip icon and day text.
 */
package com.qq.reader.module.bookshelf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.adv.AdLogicListener;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginNextTask;
import com.qq.reader.common.monitor.MonitorHelper;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.stat.StatConfig;
import com.qq.reader.common.monitor.v1.ShownEventBuilder;
import com.qq.reader.common.readertask.protocol.BookShelfRecomandBookTask;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.CallbackHandler;
import com.qq.reader.core.utils.mvp.BasePresenter;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.Signup.SignPresenterImpl;
import com.qq.reader.module.Signup.SignupManager;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignItemResult;
import com.qq.reader.module.Signup.bean.SignPrize;
import com.qq.reader.module.Signup.bean.SignSuccessInfo;
import com.qq.reader.module.Signup.contract.SignPresenter;
import com.qq.reader.module.Signup.contract.SignView;
import com.qq.reader.module.Signup.view.NoRewardDialog;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.view.HeadViewPager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部那个固定的条目 推荐书籍
 * 签到
 * 观看激励视频
 **/
public class RecommendBookCard implements Handler.Callback, View.OnClickListener, SignView {
    private Activity activity;
    private CallbackHandler uiHandler;
    private View rootView;
    private LinearLayout checkinLayout;
    private TextView rewardVideoText;
    private ImageView signTipIcon;
    private TextView checkinButton;
    private SignPresenter signPresenter;
    private TextView signGuideText;
    private TextView signDayText;
    private LinearLayout signDayLayout;

    private View rewardVideoContainer;
    private HeadViewPager bannerPager;
    private RecommendBookAdapter bannerAdapter;
    private LinearLayout bannerIndicatorLayout;
    private View bookContainer;
    private View divideLine;
    private LinearLayout bookContainerParent;
    private CoverImageView coverImage;
    private TextView titleText;
    private TextView readText;
    private TextView contentText;
    private ImageView loadingImage;
    /**
     * Last parsed book list; onPageSelected checks a position against it before selecting a dot.
     */
    private List<DataItemElement> recommendElements = null;
    /**
     * Raw text of the last successful book response, exposed through getLastResponse; the default
     * JSON posted on error is never stored here.
     */
    private String lastResponse;
    /**
     * Owner's handler; the reward-video click forwards to it instead of handling the video in this
     * card.
     */
    private CallbackHandler parentHandler;

    /**
     * With a null activity nothing is inflated and every view field stays null; isActive reports
     * false in that state.
     */
    public RecommendBookCard(Activity activity, CallbackHandler handler) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.parentHandler = handler;
        // Copies the monitor session value, narrowed to int, into the shared static StatConfig
        // field.
        StatConfig.sessionValue = (int) MonitorHelper.getSessionValue();
        initViews();
    }

    private void initViews() {
        // Routes messages back to handleMessage; the ad and book callbacks post to it, so it must
        // exist before any request starts.
        uiHandler = new CallbackHandler(this);
        // Inflated without a parent; the owner attaches it through getRootView.
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.bookshelf_recommend_book, null);
        bookContainer = rootView.findViewById(R.id.book_container);
        divideLine = rootView.findViewById(R.id.divide_line);
        rewardVideoContainer = rootView.findViewById(R.id.reward_video_container);
        bookContainerParent = rootView.findViewById(R.id.rl_book_container_parent);
        rewardVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("from", "0");
                UserActionReporter.onUserAction("event_XA202", params);
                // Reports the click, then forwards code 65553 with arg1 63 to the parent handler;
                // 63 is also the id loadAdvert is called with in case 1271.
                Message message = parentHandler.obtainMessage();
                message.what = 65553;
                message.arg1 = 63;
                parentHandler.sendMessage(message);
            }

        });
        coverImage = rootView.findViewById(R.id.iv_cover);
        titleText = rootView.findViewById(R.id.tv_title);
        readText = rootView.findViewById(R.id.tv_read);
        contentText = rootView.findViewById(R.id.tv_content);
        checkinButton = rootView.findViewById(R.id.checkin_btn);
        rewardVideoText = rootView.findViewById(R.id.reward_video_text);
        loadingImage = rootView.findViewById(R.id.iv_loading_book);
        signTipIcon = rootView.findViewById(R.id.iv_sign_tip);
        checkinLayout = rootView.findViewById(R.id.ll_checkin_btn);
        checkinLayout.setOnClickListener(this);
        // setOnClickListener turns clickable on, so this must come after it to keep the button
        // inert until showSignSuccess or setButtonText enables it.
        checkinLayout.setClickable(false);

        signGuideText = rootView.findViewById(R.id.tv_sign_guide);
        signDayLayout = rootView.findViewById(R.id.ll_sign_day);
        signDayText = rootView.findViewById(R.id.tv_sign_day);

        // 推荐图书模块
        bannerPager = rootView.findViewById(R.id.recommend_banner_viewpager);
        bannerIndicatorLayout = rootView.findViewById(R.id.recommend_banner_indicator_layout);

        // 初始化时先暂停自动滚动
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }

        // The presenter gets this card as its view, so its results come back through the SignView
        // methods below.
        signPresenter = new SignPresenterImpl(this);

    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_checkin_btn) {
            // Passes the button's tag and current text to the presenter, which picks the action;
            // the tag is set only in showSignSuccess, and setButtonText changes the text but keeps
            // the tag.
            signPresenter.onButtonClick(checkinButton.getTag().toString(), checkinButton.getText().toString(), activity);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the four codes handled here and false otherwise, so the Handler falls
        // back to its own handleMessage for any other code.
        switch (msg.what) {
            // 推荐图书数据返回
            case 1270: {
                // obj is the JSON string posted by postElements, either the server response or the
                // channel's default recommendation JSON.
                String response = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("body")) {
                        JSONObject body = json.optJSONObject("body");
                        // Views switch only when body holds an elements key; a missing body or key
                        // leaves the loading image and container as they were.
                        if (body.has("elements")) {
                            String elements = body.optString("elements");
                            if (elements != null) {
                                bookContainerParent.setVisibility(View.VISIBLE);
                                loadingImage.setVisibility(View.GONE);
                                // The list is kept for onPageSelected before binding, and
                                // indicators are updated after binding because they count the
                                // adapter's pages.
                                recommendElements = GsonUtils
                                        .fromJsonList(elements,
                                                DataItemElement.class);
                                bindBanners(recommendElements);
                                updateIndicators();
                            } else {
                                bookContainerParent.setVisibility(View.GONE);
                                loadingImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is only logged; the card keeps its previous state.
                    e.printStackTrace();
                }
                break;
            }
            // 签到，并查询激励视频状态、请求推荐图书
            case 1271:
                // Three separate requests; their results return independently, through the
                // presenter callbacks, codes 65554 or 65555, and code 1270.
                signPresenter.signUp();
                loadAdvert(63L);
                requestRecommendBooks();
                break;
            // 显示激励视频入口
            case 65554: {
                Map<String, String> params = new HashMap<>();
                params.put("from", "0");
                // Reports the entry's exposure before showing it; the label always comes from a
                // string resource.
                UserActionReporter.onUserAction("event_XA201", params);

                rewardVideoContainer.setVisibility(View.VISIBLE);
                rewardVideoText.setText(ReaderApplication.getReaderApplication().getString(R.string.sign_watch_video_get_book_coupon));
                break;
            }
            // 隐藏激励视频入口
            case 65555:
                rewardVideoContainer.setVisibility(View.GONE);
                break;
            default:
                return false;
        }
        return true;
    }

    private void bindBanners(List<DataItemElement> elements) {
        // Reuses the pager's adapter if one is set, cast to RecommendBookAdapter. setAdapter runs
        // again even on reuse, and since getItemPosition answers POSITION_NONE, the following
        // notifyDataSetChanged rebuilds every page.
        bannerAdapter = (RecommendBookAdapter) bannerPager.getAdapter();
        if (bannerAdapter == null) {
            bannerAdapter = new RecommendBookAdapter(activity);
        }
        bannerAdapter.setData(elements);
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        // Auto scroll starts only for two or more books; with zero or one it is not started here,
        // and initViews stopped it.
        if (elements.size() > 1) {
            bannerPager.startAutoScroll();
        }
    }

    private void updateIndicators() {

        // Adds or removes dots until there is one per adapter page, then selects the dot of the
        // current item. Example: 3 dots and 5 pages adds 2 dots; 5 dots and 2 pages removes 3.
        int indicatorNum = bannerIndicatorLayout.getChildCount();
        int bannerNum = 0;
        bannerAdapter = (RecommendBookAdapter) bannerPager.getAdapter();
        if (bannerAdapter != null) {
            bannerNum = bannerAdapter.getCount();
        }

        //动态变换指示器的数目
        if (indicatorNum > bannerNum) {
            for (int i = 0; i < indicatorNum - bannerNum; i++) {
                // Always removes index 0; the rest shift left, so the first N dots are the ones
                // removed.
                bannerIndicatorLayout.removeViewAt(0);
            }
        } else {
            for (int i = 0; i < bannerNum - indicatorNum; i++) {
                // The right margin spaces the dots; each dot is built with the application
                // context, not the activity.
                int rightMargin = BaseApplication.getInstance().getResources().
                        getDimensionPixelSize(R.dimen.spacing_xs);
                ImageView imageView = new ImageView(BaseApplication.getInstance());
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = rightMargin;

                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Every dot gets the same background resource; only its selected state differs.
                imageView.setBackgroundResource(R.drawable.recommend_book_indicator_selector);
                bannerIndicatorLayout.addView(imageView);
            }
        }

        int indicator = bannerIndicatorLayout.getChildCount();

        for (int i = 0; i < indicator; i++) {
            View view = bannerIndicatorLayout.getChildAt(i);
            view.setSelected(false);
        }
        // The current item picks the dot; if no child exists at that index, no dot is selected.
        final int current = bannerPager.getCurrentItem();
        View currentIndicator = bannerIndicatorLayout.getChildAt(current);
        if (currentIndicator != null) {
            currentIndicator.setSelected(true);
        }

        // Installed again each time books arrive; setOnPageChangeListener keeps a single listener,
        // so the old one is replaced.
        bannerPager.setOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps positions past the page count back into range, e.g. position 7
                // with 3 pages selects dot 1.
                int newPosition = position % bannerAdapter.getCount();
                if (recommendElements != null && recommendElements.size() > newPosition) {
                    DataItemElement element = recommendElements.get(newPosition);

                    if (bannerIndicatorLayout != null) {

                        int childCount = bannerIndicatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = bannerIndicatorLayout.getChildAt(i);
                            childView.setSelected(false);
                        }

                        View indicator = null;
                        // The index is checked against the dot count, since the dots and the list
                        // are only matched in updateIndicators.
                        if (bannerIndicatorLayout.getChildCount() > newPosition) {
                            indicator = bannerIndicatorLayout.
                                    getChildAt(newPosition);
                        }

                        if (indicator != null) {
                            indicator.setSelected(true);
                        }
                    }

                    if (bannerPager != null) {
                        // Restarts auto scroll on every page selection.
                        bannerPager.startAutoScroll();
                    }

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadAdvert(long id) {
        // A success whose result is true and finished is false posts 65554 with the txt title;
        // other parsed results, exceptions inside handleAdResponse, and ad errors post 65555.
        AdvLogicManager.getInstance().requestAdLogic(id, 2, new AdLogicListener() {
            @Override
            public void onAdLogicSuccess(Object value) {
                handleAdResponse((String) value);
            }

            public void handleAdResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean haveAdvert = jsonObject.optBoolean("result");
                    JSONObject dataJson = jsonObject.optJSONObject("");
                    boolean finished = dataJson.optBoolean("finished");
                    String title = dataJson.optString("txt");

                    if (haveAdvert && !finished) {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 65554;
                        msg.obj = title;
                        uiHandler.sendMessage(msg);
                    } else {
                        uiHandler.sendEmptyMessage(65555);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(65555);
                }
            }

            @Override
            public void onAdLogicError(int i, Exception exception) {
                uiHandler.sendEmptyMessage(65555);
            }
        });
    }

    /**
     * 请求推荐图书
     */
    private void requestRecommendBooks() {
        // On error the channel's default recommendation JSON is posted instead, so the banner
        // still fills; only a successful response is stored in lastResponse, after it is posted.
        ReaderTaskManager.getInstance().addTask(new BookShelfRecomandBookTask(new ReaderTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                postElements(response);
                lastResponse = response;
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                postElements(ChannelConfig.getDefaultRecommendBookJson());
            }
        }));
    }

    /**
     * 处理推荐图书信息
     */
    private void postElements(String response) {
        try {
            // Null or empty responses are dropped, leaving the loading state; anything else goes
            // to handleMessage as code 1270.
            if (!TextUtils.isEmpty(response)) {
                Message message = uiHandler.obtainMessage();
                message.what = 1270;
                message.obj = response;
                uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setItemSigned(int pos, boolean isMake) {

        // Opens the sign-in page, flagging the first item when pos is 0, then clears
        // SignupManager's cached sign info and resets its already-signed flag.
        final boolean isFirstItem = pos == 0;
        QurlJumper.openSignInPage(activity, ServerUrls.SIGN_PAGE_URL, isMake, isFirstItem);
        SignupManager.getInstance().setSignInfo(null);
        SignupManager.getInstance().setAlreadySigned(false);
    }

    @Override
    public void showToast(final String string) {
        ToastMaker.makeText(activity, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageRes(int msgRes) {
        ToastMaker.makeTextFromRes(activity, msgRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSignSuccess(String text, String tag, boolean isDoubleReward,
                                boolean isLevelUpReward, int changeLevel) {
        // Enables the button and stores the tag that onClick passes to the presenter; the tip icon
        // depends on whether the text equals the sign_btn string, and the text is reported as the
        // status.
        checkinLayout.setVisibility(View.VISIBLE);
        checkinLayout.setClickable(true);
        checkinLayout.setBackgroundResource(R.drawable.sign_button_bg_selector);
        checkinButton.setText(text);
        checkinButton.setTextColor(activity.getResources().getColorStateList(R.color.text_color_c104));
        checkinButton.setTag(tag);
        startSignAnimation();
        // Day text depends on login state and on whether this is a level-up reward; see
        // updateSignDayText.
        updateSignDayText(isLevelUpReward, changeLevel);

        if (text.equals(activity.getResources().getString(R.string.sign_btn))) {
            signTipIcon.setBackgroundResource(R.drawable.sign_today);
        } else {
            signTipIcon.setBackgroundResource(R.drawable.sign_gift);
        }

        Map<String, String> map = new HashMap<>();
        map.put("status", text);
        UserActionReporter.onUserAction("event_XA008", map);
    }

    @Override
    public void setButtonText(String text) {
        // Unlike showSignSuccess it leaves the tag, icon and animation untouched; the
        // sign_get_reward text gets the yellow background and any other text the normal one.
        checkinLayout.setVisibility(View.VISIBLE);
        checkinLayout.setClickable(true);
        checkinButton.setText(text);
        if (activity.getResources().getString(R.string.sign_get_reward).equals(text)) {
            checkinLayout.setBackgroundResource(R.drawable.sign_button_yellow_bg_selector);
        } else {
            checkinLayout.setBackgroundResource(R.drawable.sign_button_bg_selector);
        }

        checkinButton.setTextColor(activity.getResources().getColorStateList(R.color
                .bookshelf_header_duration_content_color));
    }

    @Override
    public void showReward(SignSuccessInfo successInfo) {
        Log.d("signUpOKWindow", "showSignUpOkWindow" + successInfo);
        // Only attaches the presenter's listener and reports events; the exposure event is sent
        // only when the remark is non-empty.
        signPresenter.attachListener();
        Log.d("signUpOKWindow", "dialog set data complete");

        Log.d("signUpOKWindow", "dialog show");
        if (successInfo != null && !TextUtils.isEmpty(successInfo.remark)) {
            new ShownEventBuilder("").setPage("").setItemId(successInfo.remark).build().report();
        }
        UserActionReporter.onUserAction("event_XA018", null);
    }

    @Override
    public void showSignedIn() {
        // Simulates a tap, which goes through onClick to the presenter with the current tag and
        // text.
        checkinLayout.performClick();
    }

    @Override
    public void showNoReward() {
        // The dialog is shown only while the activity exists and is not finishing.
        if (isActive()) {
            new NoRewardDialog(activity).show();
        }
    }

    @Override
    public void requestLogin(LoginNextTask task) {
        ((MainActivity) activity).setLoginNextTask(task);
        startLogin();
    }

    public void startLogin() {
        LoginManager.login(activity, 0);
    }

    @Override
    public boolean isActive() {
        return activity != null && !activity.isFinishing();
    }

    public String getLastResponse() {
        return lastResponse;
    }

    private void startSignAnimation() {
        // clearAnimation first so a repeated success restarts the animation from its beginning.
        checkinLayout.clearAnimation();
        Animation animation_RotateAndScale = AnimationUtils.loadAnimation(activity, R.anim.bookshelf_sign);
        checkinLayout.startAnimation(animation_RotateAndScale);
    }

    private void updateSignDayText(boolean isLevelUpReward, int changeLevel) {
        // Logged in: shows the changeLevel count unless this is a level-up reward, which shows the
        // guide text instead; logged out: shows the day area with "--". E.g. logged in,
        // isLevelUpReward false, changeLevel 3 shows "3".
        if (LoginManager.LoginSession.isLogin()) {
            if (!isLevelUpReward) {
                signGuideText.setVisibility(View.GONE);
                signDayLayout.setVisibility(View.VISIBLE);
                signDayText.setText("" + changeLevel);
            } else {
                signGuideText.setVisibility(View.VISIBLE);
                signDayLayout.setVisibility(View.GONE);
            }

        } else {
            signGuideText.setVisibility(View.GONE);
            signDayLayout.setVisibility(View.VISIBLE);
            signDayText.setText("--");
        }
    }

    @Override
    public void addPresenterToList(BasePresenter presenterContract) {
        //no use
    }

    @Override
    public void showSignInfo(SignInfo signInfo) {
        //no use
    }

    @Override
    public void showSignItem(SignItem signItem) {
        //no use
    }

    @Override
    public void showItemResult(int dayOfWeek, SignItemResult itemResult) {
        //no use
    }

    @Override
    public void showMessage(String text) {
        //no use
    }

    @Override
    public void showRewardResult(SignSuccessInfo success) {
        //no use
    }

    @Override
    public void showDrawState(boolean canDraw, SignItem signItem,
                              ArrayList<SignPrize> prizes, SignInfo signInfo) {
        //no use
    }

    @Override
    public void showAllDone() {
        //no use
    }

    @Override
    public void showContactForm() {
        //no use
    }

    @Override
    public void showDrawEmpty() {
        //no use
    }

    @Override
    public void showRateLimited() {
        //no use
    }

    /**
     * Returns 0 whatever signInfo holds.
     */
    @Override
    public int countMissedDays(SignInfo signInfo) {
        //no use
        return 0;
    }

    @Override
    public void showLoginPrompt() {
        //no use
    }
}
