/*
 * Builds a confirmation dialog for making up missed sign-in days. The constructor reads the
 * missed-day list from SignInfo and shows one icon tile for each kind of reward found in it. It
 * then picks the button text and click handler from the login state, the miss count and the
 * remaining supply count. The positive button either submits the missed days to the presenter or
 * opens a failure dialog when gold runs short, while the recommendation area opens VIP purchase.
 * The dialog field is assigned only at the end of the constructor, and show() must be called to
 * display it.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

import java.util.List;

public class MakeUpTipDialog {
    /**
     * Created at the end of the constructor; the click listeners built earlier read it only when
     * clicked, and by then it is set.
     */
    ReaderDialog dialog;

    public MakeUpTipDialog(final Activity activity, final SignInfo signInfo, final SignupContract.Presenter presenter) {
        View view = activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window, null);
        TextView openVipButton = (TextView) view.findViewById(R.id.open_vip_btn);
        View rmdArea = view.findViewById(R.id.rmd_area);
        // May be null, and every later use checks for that; its size drives both the message and
        // the gold price.
        final List<SignItem> mMissItems = signInfo.getMissDaysTillNow(signInfo.getCurrentSignDay());
        // Each flag is 0 or 1, so their sum counts distinct reward kinds, not items: three ticket
        // days and one experience day give size 2.
        int hasTicketReward = 0;
        int hasUnlockChapterReward = 0;
        int hasExp = 0;
        int hasMysteryReward = 0;
        if (mMissItems != null) {
            for (SignItem item : mMissItems) {
                if (item.mPrize.equals(Utility.getStringById(R.string.sign_reward_ticket))) {
                    hasTicketReward = 1;
                } else if (item.mPrize.equals(Utility.getStringById(R.string.unlock_chapter))) {
                    hasUnlockChapterReward = 1;
                } else if (item.mPrize.equals(Utility.getStringById(R.string.sign_reward_exp))) {
                    hasExp = 1;
                } else {
                    hasMysteryReward = 1;
                }
            }
        }
        LinearLayout firstRow = (LinearLayout) view.findViewById(R.id.row1);
        LinearLayout secondRow = (LinearLayout) view.findViewById(R.id.row2);
        LayoutParams lp;
        LayoutParams lpLeftNoPading;
        int size = hasTicketReward + hasUnlockChapterReward + hasExp + hasMysteryReward;
        // more than three kinds of reward are split over two rows
        if (size > 3) {
            // Only the four-kind case reaches here. Unlock then ticket fill row1, and experience
            // then mystery fill row2; in this branch lpLeftNoPading carries the left margin for
            // the second tile of each row.
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLeftNoPading = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLeftNoPading.setMargins(ReaderApplication.getInstance2().getResources().getDimensionPixelOffset(R.dimen.sign_award_icon_left_margin), 0, 0, 0);
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);
            if (hasUnlockChapterReward == 1) {
                // Passing firstRow as the parent with attachToRoot false lets the item's layout params
                // inflate correctly without adding it yet; every branch does this, even for views
                // that end up in secondRow.
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_unlock);
                // Fixes the tile width at six ems; only the two-row layout does this.
                tvReword.setEms(6);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_unlock);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon could draw with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                firstRow.addView(tvReword, lp);
            }
            if (hasTicketReward == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_ticket);
                tvReword.setEms(6);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_ticket);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                firstRow.addView(tvReword, lpLeftNoPading);
            }
            if (hasExp == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_exp);
                tvReword.setEms(6);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_exp);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                secondRow.addView(tvReword, lp);
            }
            if (hasMysteryReward == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_mystery);
                tvReword.setEms(6);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_book);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                secondRow.addView(tvReword, lpLeftNoPading);
            }
        } else {
            // Zero to three kinds share row1 in the fixed order ticket, unlock, experience,
            // mystery, and secondRow is hidden; with size 0 no tiles are added.
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLeftNoPading = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Three tiles get the smaller left margin, while one or two get the normal one.
            if (size == 3) {
                lp.setMargins(ReaderApplication.getInstance2().getResources().getDimensionPixelSize(R.dimen.sign_award_icon_left_margin_small), 0, 0, 0);
            } else {
                lp.setMargins(ReaderApplication.getInstance2().getResources().getDimensionPixelSize(R.dimen.sign_award_icon_left_margin), 0, 0, 0);
            }
            if (hasTicketReward == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_ticket);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_ticket);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                // The first tile added gets lpLeftNoPading, which has no margin in this branch,
                // and each later tile gets lp's left margin. For example, unlock and experience
                // alone put unlock flush left and experience after the normal gap.
                if (firstRow.getChildCount() > 0) {
                    firstRow.addView(tvReword, lp);
                } else {
                    firstRow.addView(tvReword, lpLeftNoPading);
                }
            }
            if (hasUnlockChapterReward == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_unlock);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_unlock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                if (firstRow.getChildCount() > 0) {
                    firstRow.addView(tvReword, lp);
                } else {
                    firstRow.addView(tvReword, lpLeftNoPading);
                }
            }
            if (hasExp == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_exp);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_exp);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                if (firstRow.getChildCount() > 0) {
                    firstRow.addView(tvReword, lp);
                } else {
                    firstRow.addView(tvReword, lpLeftNoPading);
                }
            }
            if (hasMysteryReward == 1) {
                TextView tvReword = (TextView) activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_tip_pop_window_item, firstRow, false);
                tvReword.setText(R.string.sign_reward_mystery);
                final Drawable drawable = ReaderApplication.getInstance2().getResources().getDrawable(R.drawable.sign_grid_book);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvReword.setCompoundDrawables(drawable, null, null, null);
                if (firstRow.getChildCount() > 0) {
                    firstRow.addView(tvReword, lp);
                } else {
                    firstRow.addView(tvReword, lpLeftNoPading);
                }
            }
        }
        // setOnClickListener makes the view clickable, so the setClickable calls below must come
        // after it to take effect; while enabled, a tap opens VIP purchase and closes the dialog.
        rmdArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isFastClick()) {
                    return;
                }
                if (activity == null) return;
                new JSPay(activity).openVip();
                dialog.dismiss();
            }
        });
        View.OnClickListener listener = null;
        String text;
        // A logged-in user with a miss list gets prices that leave one day out; otherwise every
        // missed day is charged and the VIP area stays tappable.
        if (LoginManager.Companion.isLogin() && mMissItems != null) {
            rmdArea.setClickable(false);
            openVipButton.setTextColor(ReaderApplication.getInstance2().getResources().getColor(R.color.text_color_c103));
            openVipButton.setText(R.string.sign_make_up_tip3);
            openVipButton.setCompoundDrawables(null, null, null, null);
            // Exactly one missed day with no remaining supply count makes the make-up free, and
            // the button submits that single day without a gold check.
            if (mMissItems.size() == 1 && signInfo.mTotalSupplyCount <= 0) {
                text = ReaderApplication.getInstance2().getString(R.string.sign_free);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isFastClick()) {
                            return;
                        }
                        int[] daysSubmit = { mMissItems.get(0).mDay };
                        presenter.submitMissedDays(daysSubmit, 1);
                        dialog.dismiss();
                    }
                };
            } else {
                // The label shows mTotalSupplyCount when it is positive, otherwise 10 per missed
                // day less one day; for example, 3 missed days give (3 - 1) * 10 = 20.
                if (signInfo.mTotalSupplyCount > 0) {
                    text = String.format(ReaderApplication.getInstance2().getString(R.string.sign_make_up_btn), signInfo.mTotalSupplyCount);
                } else {
                    text = String.format(ReaderApplication.getInstance2().getString(R.string.sign_make_up_btn),
                            (mMissItems.size() - 1) * 10);
                }
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isFastClick()) {
                            return;
                        }
                        // The gold check uses (size - 1) * 10. With 4 missed days the user needs
                        // at least 30, and all four days are then submitted in list order.
                        if (LoginManager.Companion.getLoginUser().getGold() >= (mMissItems.size() - 1) * 10) {
                            int[] daysSubmit;
                            daysSubmit = new int[mMissItems.size()];
                            for (int i = 0; i < mMissItems.size(); i++) {
                                daysSubmit[i] = mMissItems.get(i).mDay;
                            }
                            presenter.submitMissedDays(daysSubmit, 1);
                            dialog.dismiss();
                        } else {
                            // Too little gold opens the failure dialog and leaves this one open.
                            new ResignFailDialog(activity).show();
                        }
                    }
                };
            }
        } else {
            // Reached when the user is not logged in or the miss list is null. The VIP area is
            // tappable and each missed day costs 10, so 3 days show 30.
            rmdArea.setClickable(true);
            openVipButton.setText(R.string.sign_make_up_tip2);
            if (mMissItems != null) {
                text = String.format(ReaderApplication.getInstance2().getString(R.string.sign_make_up_btn), mMissItems.size() * 10);
            } else {
                text = "";
            }
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.isFastClick()) {
                        return;
                    }
                    // A null miss list also falls through to the failure dialog, since there are
                    // no days to submit.
                    if (mMissItems != null && LoginManager.Companion.getLoginUser().getGold() >= mMissItems.size() * 10) {
                        int[] daysSubmit;
                        daysSubmit = new int[mMissItems.size()];
                        for (int i = 0; i < mMissItems.size(); i++) {
                            daysSubmit[i] = mMissItems.get(i).mDay;
                        }
                        presenter.submitMissedDays(daysSubmit, 1);
                        dialog.dismiss();
                    } else {
                        new ResignFailDialog(activity).show();
                    }
                }
            };
        }
        // The anonymous button listener below can capture only an effectively final local, and
        // listener is assigned in several branches.
        final View.OnClickListener clickListener = listener;
        ReaderAlertDialog.Builder builder = new ReaderAlertDialog.Builder(activity);
        // The message is formatted with the missed-day count, or 0 when the list is null.
        dialog = builder.setMessage(String.format(ReaderApplication.getInstance2().getString(R.string.sign_miss),
                mMissItems != null ? mMissItems.size() : 0)).setView(view).setPositiveButton(text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Hands the tap to the listener chosen above; passing null works because
                        // none of those listeners read the view.
                        clickListener.onClick(null);
                    }
                }).setNegativeButton(ReaderApplication.getInstance2().getString(R.string.alert_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();
    }

    /**
     * Shows the dialog built in the constructor; each call reuses the same instance.
     */
    public void show() {
        dialog.show();
    }
}
