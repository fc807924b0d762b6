/*
 * Extends the profile account header with book-coin and ticket counts, a HeyTap VIP icon and name
 * plate, and a monthly-VIP discount tip. Every constructor runs initViews after the superclass
 * constructor, which finds the child views in the inherited rootView. setHeyTapCpin(true) logs an
 * event and calls onAccountRefresh, which asks VIPAgent for account data. The callbacks then show
 * the icon and the name plate. Tapping the icon opens the VIP main page only on an Oppo ROM.
 */
package com.qq.reader.module.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.VIPAgent;
import com.heytap.vip.sdk.VipAccountResultCallback;
import com.heytap.vip.widget.bottomview.PlateBottomView;
import com.oppo.book.R;
import com.qq.reader.activity.mine.AccountInfoView;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.monthlyvip.discount.DiscountFormatter;

public class OppoAccountInfoView extends AccountInfoView implements View.OnClickListener {
    private TextView bookCoinNum;
    private TextView bookTicketNum;
    private ImageView heytapIcon;
    private LinearLayout balanceInfoContainer;
    private TextView monthlyVipTips;


    public OppoAccountInfoView(Context context) {
        super(context);
        // initViews depends on rootView being ready by the time the superclass constructor
        // returns.
        initViews();
    }

    public OppoAccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OppoAccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Assigned in initViews and filled later by onVipOperationResult.
     */
    private PlateBottomView vipNamePlate;

    private void initViews() {
        bookCoinNum = rootView.findViewById(R.id.tv_book_coin_num);
        bookTicketNum = rootView.findViewById(R.id.tv_book_ticket_num);
        heytapIcon = rootView.findViewById(R.id.iv_heytap_icon);
        balanceInfoContainer = rootView.findViewById(R.id.profile_account_balance_info_container);
        vipNamePlate = rootView.findViewById(R.id.vip_namePlate);
        // The icon is the only view given this listener, but onClick still checks the id.
        heytapIcon.setOnClickListener(this);

        monthlyVipTips = rootView.findViewById(R.id.tv_monthly_vip_tips);
    }
    @Override
    public void onAccountRefresh() {
        super.onAccountRefresh();
        VIPAgent.getVipAccount(context, true, new VipAccountResultCallback() {
            @Override
            public void onVipAccountResult(VIPAccount account) {
                // The icon is only ever shown here; setHeyTapCpin(false) is what hides it again.
                if (account != null && account.vipInfo != null) {
                    heytapIcon.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImage(context, account.vipInfo.vipIcon, heytapIcon);
                }
            }

            @Override
            public void onVipOperationResult(VIPCardOperationResult vipOperationResult) {
                // The plate appears only when the entrance list is non-empty, and initView(1) runs
                // before setData.
                if(vipOperationResult!=null && vipOperationResult.info!=null
                        && vipOperationResult.info.vipEntranceList!=null
                        && vipOperationResult.info.vipEntranceList.size()>0) {
                    vipNamePlate.initView(1);
                    vipNamePlate.setVisibility(View.VISIBLE);
                    vipNamePlate.setData(vipOperationResult.info.vipEntranceList,vipOperationResult.isSuccess);
                }
            }

        });
    }

    @Override
    public void setAccountGold(int gold,int ticket) {
        super.setAccountGold(gold,ticket );
        // Concatenating with "" passes text, because setText(int) would treat the number as a
        // resource id.
        bookCoinNum.setText(gold+"");
        bookTicketNum.setText(ticket+"");
    }

    @Override
    protected void onAccountLevelChanged(int level) {
        super.onAccountLevelChanged(level);
        // The balance row shows only at level 0; any other level hides it.
        if (level == 0){
            balanceInfoContainer.setVisibility(VISIBLE);
        }else {
            balanceInfoContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setHeyTapCpin(boolean isHeyTapCpin) {
        super.setHeyTapCpin(isHeyTapCpin);
        if (isHeyTapCpin){
            UserActionReporter.onUserAction("event_XE110", null);
            onAccountRefresh();
        }else {
            heytapIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_heytap_icon && RomUtils.isOppo()) {
            VIPAgent.startVipMainPage(context);
        }
    }

    @Override
    public void onAccountStatusChanged(int discount) {
        // findViewById returns null when the layout has no tv_monthly_vip_tips, so the tip is
        // skipped.
        if(monthlyVipTips==null) {
            return;
        }
        // A discount of 85 shows 8.5折; 0, 100 or anything outside 1 to 99 hides the tip.
        if(DiscountFormatter.isValidDiscount(discount)) {
            monthlyVipTips.setText(DiscountFormatter.formatDiscount(discount));
            monthlyVipTips.setVisibility(View.VISIBLE);
        } else {
            monthlyVipTips.setVisibility(View.GONE);
        }
    }
}
