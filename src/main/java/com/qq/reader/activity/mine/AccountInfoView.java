/*
 * Renders an account header and turns taps on it into AccountClickListener callbacks. Each
 * constructor stores the context and calls initViews, which inflates the layout into this view,
 * caches its children and sends their clicks to the single clickHandler. Setters then fill in
 * avatar, nickname, levels, balances and tips. Several branch on RomUtils so Oppo/Vivo and Huawei
 * builds use different child views, and a few forward to protected hooks that are empty here for
 * subclasses to fill. The listener must be set before the first tap that reaches it.
 */
package com.qq.reader.activity.mine;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.module.bookstore.qnative.listener.ItemClickListener;

public class AccountInfoView extends RelativeLayout {

    protected View rootView;
    /**
     * Kept from the constructor and used by initViews for inflation; string resources are read
     * from the application context instead.
     */
    protected Context context;
    private TextView nickNameView;
    private View accountLevelLayout;
    private ImageView monthlyIcon;
    private TextView vipLevelView;
    private TextView accountLevelView;
    private TextView bookGoldView;
    private TextView hwGoldView;
    private TextView bookTicketView;
    private TextView accountTipView;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private RelativeLayout fourthLayout;

    private ImageView redDotIcon;
    private TextView rechargeTipView;
    private ImageView userIcon;

    private ConstraintLayout consLayout;
    private View rootContainer;

    private TextView loginButton;

    /**
     * Must be set through setAccountClickListener before any routed tap, since clickHandler calls
     * it directly.
     */
    private AccountClickListener clickListener;

    public void setAccountClickListener(AccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AccountInfoView(Context context) {
        super(context);
        this.context = context;
        // Every constructor ends here; clickHandler is already assigned by then because instance
        // field initializers run right after the super call.
        initViews();
    }

    public AccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void setViewTopMargin(View view, int topMargin) {
        // The cast requires the view's parent to give it margin-capable params; only topMargin
        // changes, and the params are set back so the new margin takes effect in the next layout
        // pass.
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    private void initViews() {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself, so rootView is this layout and the lookups below search its inflated
        // children.
        rootView =
                LayoutInflater.from(context).inflate(R.layout.account_info_layout, this, true);
        consLayout = rootView.findViewById(R.id.cons_layout);
        rootContainer = rootView.findViewById(R.id.root_container);
        shadowBackground = rootView.findViewById(R.id.bg_shadows);
        ImageView msgIcon = rootView.findViewById(R.id.icon_message);
        // Pushes the message icon below the status bar: its top margin is the status bar height
        // plus dip2px(13f), while the red dot below uses 11 in place of 13.
        setViewTopMargin(msgIcon, AppConstant.statusBarHeight + CommonUtility.dip2px(13f));
        msgIcon.setOnClickListener(clickHandler);

        redDotIcon = rootView.findViewById(R.id.icon_red);
        setViewTopMargin(redDotIcon, AppConstant.statusBarHeight + CommonUtility.dip2px(11f));

        userIcon = rootView.findViewById(R.id.img_user_icon);
        userIcon.setOnClickListener(clickHandler);
        loginButton = rootView.findViewById(R.id.btn_account_login);
        loginButton.setOnClickListener(clickHandler);
        nickNameView = rootView.findViewById(R.id.tv_nick_name);
        nickNameView.setOnClickListener(clickHandler);

        accountLevelLayout = rootView.findViewById(R.id.account_level_layout);
        monthlyIcon = rootView.findViewById(R.id.img_monthly);
        vipLevelView = rootView.findViewById(R.id.tv_vip_level);
        accountLevelView = rootView.findViewById(R.id.tv_account_level);

        firstLayout = rootView.findViewById(R.id.rl_first_layout);
        firstLayout.setOnClickListener(clickHandler);
        secondLayout = rootView.findViewById(R.id.rl_second_layout);
        secondLayout.setOnClickListener(clickHandler);
        thirdLayout = rootView.findViewById(R.id.rl_three_layout);
        thirdLayout.setOnClickListener(clickHandler);
        fourthLayout = rootView.findViewById(R.id.rl_four_layout);
        fourthLayout.setOnClickListener(clickHandler);

        rechargeTipView = rootView.findViewById(R.id.recharge_tip);
        bookGoldView = rootView.findViewById(R.id.tv_book_gold);
        bookTicketView = rootView.findViewById(R.id.tv_book_ticket);
        // Only Huawei builds look up and wire the gold, ticket and Huawei-gold rows and the
        // logged-out avatar; on other ROMs these views get no click routing.
        if (RomUtils.isHuawei()) {
            LinearLayout bookGoldLayout = rootView.findViewById(R.id.ll_book_gold);
            bookGoldLayout.setOnClickListener(clickHandler);
            LinearLayout bookTicketLayout = rootView.findViewById(R.id.ll_book_ticket);
            bookTicketLayout.setOnClickListener(clickHandler);

            ImageView iconNoLogin = rootView.findViewById(R.id.img_user_icon_no_login);
            iconNoLogin.setOnClickListener(clickHandler);

            // hwGoldView is assigned only here, so it stays null on non-Huawei ROMs and setHwCoin
            // is meant for Huawei builds.
            hwGoldView = rootView.findViewById(R.id.tv_huawei_gold);
            LinearLayout hwGoldLayout = rootView.findViewById(R.id.ll_huawei_gold);
            hwGoldLayout.setOnClickListener(clickHandler);
        }
        accountTipView = rootView.findViewById(R.id.account_tip);
    }

    public void setDefaultAvatar() {
        setUserIcon(R.drawable.profile_default_avatar);
    }

    public void setUserIcon(int drawableResId) {
        userIcon.setImageResource(drawableResId);
    }

    public ImageView getUserImageView() {
        return userIcon;
    }

    /**
     * Shows the localized VIP prefix followed by the number. Resources come from the application
     * context returned by ReaderApplication.getReaderApplication(), not from this view's context.
     */
    public void setVIPLevel(int vipLevel) {
        Context qrApplicationContext = ReaderApplication.getReaderApplication();
        vipLevelView.setText(
                qrApplicationContext.getResources().getString(R.string.mine_vip) +
                String.valueOf(vipLevel));
    }

    public void setMonthlyStatus(int status) {
        // Status 0 selects ic_no_monthly_pack, and 1 and 2 both select ic_monthly_pack; any other
        // value leaves 0, which sets no image and so clears the icon.
        int iconResId = 0;
        switch (status) {
            case 0:
                iconResId = R.drawable.ic_no_monthly_pack;
                break;

            case 1:
            case 2:
                iconResId = R.drawable.ic_monthly_pack;
                break;
            default:
        }
        monthlyIcon.setImageResource(iconResId);
    }

    public void setAccountLevel(int accountLevel) {
        Context qrApplicationContext = ReaderApplication.getReaderApplication();
        // Builds the label as the mine_lv string followed by the number; for example, level 5
        // gives that prefix with "5" appended.
        String lvBase = qrApplicationContext.getResources().getString(R.string.mine_lv);
        accountLevelView.setText(lvBase + String.valueOf(accountLevel));
    }

    public void onAccountRefresh() {
    }

    public void setAccountGold(int gold, int bookTicket) {
        // Oppo and Vivo hand both values to the onAccountGoldChanged hook, Huawei writes them
        // straight into the gold and ticket texts, and any other ROM ignores the call.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            onAccountGoldChanged(gold, bookTicket);
        } else if (RomUtils.isHuawei()) {
            bookGoldView.setText(String.valueOf(gold));
            bookTicketView.setText(String.valueOf(bookTicket));
        }
    }

    public void setHwCoin(String hwCoin) {
        hwGoldView.setText(hwCoin);
    }

    public void setRedDotVisibility(int visibility) {
        redDotIcon.setVisibility(visibility);
    }

    public void setLoginButtonVisibility(int visibility) {
        // Oppo and Vivo toggle the login button itself. Huawei instead swaps two containers:
        // VISIBLE hides rootContainer (keeping its space) and shows consLayout, while INVISIBLE or
        // GONE shows rootContainer and removes consLayout from layout. Both cases apply the same
        // gray shadow background, and any other value changes nothing.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            loginButton.setVisibility(visibility);
        } else if (RomUtils.isHuawei()) {
            Context qrApplicationContext = ReaderApplication.getReaderApplication();
            Resources resources = qrApplicationContext.getResources();
            if (visibility == View.VISIBLE) {
                rootContainer.setVisibility(View.INVISIBLE);
                consLayout.setVisibility(View.VISIBLE);
                shadowBackground.setBackground(
                        resources.getDrawable(R.drawable.bg_card_gray_shadows));
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                rootContainer.setVisibility(View.VISIBLE);
                consLayout.setVisibility(View.GONE);
                shadowBackground.setBackground(
                        resources.getDrawable(R.drawable.bg_card_gray_shadows));
            }
        }
    }

    public void setNickNameVisibility(int visibility) {
        nickNameView.setVisibility(visibility);
    }

    public void setNickName(String nick) {
        // Setting a name also makes the view visible and clears all four compound drawables, so no
        // icon stays beside the nickname.
        setNickNameVisibility(View.VISIBLE);
        nickNameView.setText(nick);
        nickNameView.setCompoundDrawables(null, null, null, null);
    }

    public void setAccountLevelVisibility(int visibility) {
        // The level row changes first, then the same value goes to onAccountLevelChanged so a
        // subclass can react to the new state.
        accountLevelLayout.setVisibility(visibility);
        onAccountLevelChanged(visibility);
    }

    /**
     * Hook for Oppo and Vivo balance updates, reached from setAccountGold; empty here.
     */
    protected void onAccountGoldChanged(int gold, int bookTicket) {
    }

    public void onAccountStatusChanged(int queryStatus) {
    }

    protected void onAccountLevelChanged(int visibility) {
    }

    public void setRechargeTipVisibility(int visibility) {
        rechargeTipView.setVisibility(visibility);
    }

    public void setRechargeTip(String rechargeTip) {
        // Setting text also forces the tip visible, so callers need not call
        // setRechargeTipVisibility first; setAccountTip below behaves the same way.
        rechargeTipView.setVisibility(View.VISIBLE);
        rechargeTipView.setText(rechargeTip);
    }

    public void setAccountTipVisibility(int visibility) {
        // Does nothing when the layout has no account_tip view.
        if (accountTipView != null) {
            accountTipView.setVisibility(visibility);
        }
    }

    public void setAccountTip(String accountTip) {
        accountTipView.setVisibility(View.VISIBLE);
        accountTipView.setText(accountTip);
    }

    public void setHeyTapCpin(boolean isChecked) {
    }

    private View shadowBackground;

    /**
     * Created with the instance fields, which run after the RelativeLayout constructor and before
     * initViews, so every setOnClickListener there receives this handler rather than null.
     */
    private ItemClickListener clickHandler = new ItemClickListener() {

        @Override
        public void onItemClick(View view) {
            // One handler serves all wired views and dispatches on the view id; the ids wired only
            // in the Huawei branch of initViews can reach it only on Huawei.
            switch (view.getId()) {
                case R.id.icon_message:
                    // The message icon is wired on every ROM, but only Oppo and Vivo forward its
                    // taps; on Huawei the fourth row leads to onMessageClick instead.
                    if (RomUtils.isOppo() || RomUtils.isVivo()) {
                        clickListener.onMessageClick();
                    }
                    break;

                case R.id.img_user_icon_no_login:
                case R.id.btn_account_login:
                    clickListener.onLoginClick();
                    break;

                case R.id.tv_nick_name:
                // Nickname and avatar lead to the same callback.
                case R.id.img_user_icon:
                    clickListener.onUserIconClick();
                    // Records the click time in ItemClickListener.lastClickTime, a shared static
                    // field.
                    ItemClickListener.lastClickTime = System.currentTimeMillis();
                    break;

                // The second row and the Huawei book-gold row both end in onBookGoldClick.
                case R.id.rl_second_layout:
                    clickListener.onBookGoldClick();
                    break;

                case R.id.rl_three_layout:
                    clickListener.onThirdLayoutClick();
                    break;

                case R.id.rl_four_layout:
                    if (RomUtils.isOppo() || RomUtils.isVivo()) {
                        clickListener.onFourthLayoutClick();
                    } else if (RomUtils.isHuawei()) {
                        clickListener.onMessageClick();
                    }
                    break;

                case R.id.rl_first_layout:
                    clickListener.onFirstLayoutClick();
                    break;

                case R.id.ll_book_gold:
                    clickListener.onBookGoldClick();
                    break;

                case R.id.ll_book_ticket:
                    clickListener.onBookTicketClick();
                    break;

                case R.id.ll_huawei_gold:
                    clickListener.onHuaweiGoldClick();
                    break;

                case R.id.img_four_icon:
                    // Only the Huawei branch forwards this id, to onMessageClick.
                    if (RomUtils.isHuawei()) {
                        clickListener.onMessageClick();
                    } else if (RomUtils.isOppo()) {

                    } else if (RomUtils.isVivo()) {

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * One callback per tappable region; which of them can fire depends on the ROM branches in
     * initViews and clickHandler.
     */
    public interface AccountClickListener {
        void onUserIconClick();

        void onMessageClick();

        void onLoginClick();

        void onFirstLayoutClick();

        void onBookGoldClick();

        void onThirdLayoutClick();

        void onFourthLayoutClick();

        void onHuaweiGoldClick();

        void onBookTicketClick();
    }
}
