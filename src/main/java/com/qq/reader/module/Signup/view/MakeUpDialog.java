/*
 * Shows a popup listing make-up rewards, with one inflated row for each MakeUpInfo item, styled by
 * comparing the item's mPrize with the SignTexts reward names. Building the rows has side effects:
 * an unlock-chapter reward adds its book to the shelf, and any other unmatched reward stores a
 * limited-free expiry time for its book. The finished view sits in a transparent, untitled dialog
 * that closes on any touch. showThenAutoDismiss shows the dialog and closes it after three seconds
 * if it is still open.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.web.js.v1.JSAddToBookShelf;
import com.qq.reader.module.Signup.SignTexts;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.view.LeakFixDialog;

public class MakeUpDialog {

    LeakFixDialog dialog;

    /**
     * Every item needs a non-null mPrize, since each row compares it with equals. The work below
     * runs once, when the dialog is constructed, not when it is shown.
     */
    public MakeUpDialog(final Activity activity, SignupContract.SignView signView, MakeUpInfo makeUpInfo) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_make_up_pop_window, null);

        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        // Drops any children the layout declares, so the container holds only the rows added
        // below; an empty items list leaves it empty.
        container.removeAllViews();
        for (int i=0;i<makeUpInfo.items.size();i++) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.bookshelf_resign_item_normal, null);
            TextView textView1 = (TextView) itemView.findViewById(R.id.text1);
            TextView textView2 = (TextView) itemView.findViewById(R.id.text2);

            View image1 = itemView.findViewById(R.id.image1);
            ImageView image2 = (ImageView) itemView.findViewById(R.id.image2);
            // Ticket and experience rewards use the single text line plus a small icon, showing
            // the prize name, a plus sign and the count.
            if (makeUpInfo.items.get(i).mPrize.equals(SignTexts.rewardTicketText)) {
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                textView1.setText(makeUpInfo.items.get(i).mPrize + "+" + makeUpInfo.items.get(i).mCount);
                image1.setBackgroundResource(R.drawable.lucky_draw_ticket);
            }else if(makeUpInfo.items.get(i).mPrize.equals(SignTexts.rewardExpText)){
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                textView1.setText(makeUpInfo.items.get(i).mPrize + "+" + makeUpInfo.items.get(i).mCount);
                image1.setBackgroundResource(R.drawable.lucky_draw_exp);
            } else if (makeUpInfo.items.get(i).mPrize.equals(SignTexts.unlockChapterText)){
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                // The default cover is set first; loadImage then targets the same view with a
                // cover URL derived from mBookid.
                image2.setImageResource(R.drawable.default_sign_book_cover);

                ImageLoaderUtil.loadImage(activity, CommonUtility.getMatchIconUrlByBid(makeUpInfo.items.get(i).mBookid), image2, ImageLoaderUtil.getBookCoverOptions());
                textView1.setText(String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_reward_unlock_detail), makeUpInfo.items.get(i).mPrize));
                textView2.setText(String.format(ReaderApplication.getReaderApplication().getString(R.string.sign_reward_unlock_chapter_count), makeUpInfo.items.get(i).mCount));
                new JSAddToBookShelf(activity).addBook(makeUpInfo.items.get(i).mExtInfo);
            }else{

                image2.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
                image2.setImageResource(R.drawable.default_sign_free_book_cover);

                ImageLoaderUtil.loadImage(activity, CommonUtility.getMatchIconUrlByBid(makeUpInfo.items.get(i).mBookid), image2, ImageLoaderUtil.getBookCoverOptions());
                textView1.setText(makeUpInfo.items.get(i).mPrize);
                textView2.setText(ReaderApplication.getReaderApplication().getString(R.string.bookshelf_activity_limit_free, makeUpInfo.items.get(i).mCount));
                // mCount is treated as hours: a count of 24 adds 86,400,000 ms. The product is
                // computed in int before widening to long, so it is exact only for counts up to
                // 596.
                long expiredTime = System.currentTimeMillis() + makeUpInfo.items.get(i).mCount * 60 * 60 * 1000;
                String userLoginkey = LoginManager.Companion.getLoginUser().getLoginKey();
                // The expiry is stored per book under the current user's login key, so
                // getLoginUser must return a user here.
                ChannelConfig.AppSettings.setLimitFreeBookExpiredTime(ReaderApplication.getReaderApplication(), makeUpInfo.items.get(i).mBookid, expiredTime, userLoginkey);
            }
            // Rows wrap their width but take a fixed height from the dimension resource.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(
                            R.dimen.bookshelf_resign_item_height));
            // 13 dp top margin. The scaled value is truncated to whole pixels, so at 2.75
            // density you get 35 px.
            itemParams.setMargins(0, (int) (13 * ReaderApplication.getReaderApplication().getResources().getDisplayMetrics().density), 0, 0);
            container.addView(itemView, itemParams);
        }
        dialog = new LeakFixDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);
        // Any touch on the content closes the dialog too; returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * The delayed close is posted on the decor view, so it runs on the UI thread three seconds
     * after showing.
     */
    public void showThenAutoDismiss() {
        dialog.show();
        dialog.getWindow().getDecorView().postDelayed(this::dismissDialog, 3000);
    }

    /**
     * By the time the delayed call runs, the user may already have closed the dialog, so it
     * dismisses only one that is still showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
