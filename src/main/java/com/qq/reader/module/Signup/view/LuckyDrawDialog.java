/*
 * Builds and runs the lucky-draw popup. The constructor inflates the layout, lets bindPrizes fill
 * the prize cells from prizeList, and then wraps the view in a transparent, untitled dialog. When
 * need is false and a won item is given, bindPrizes starts a ten-second roll that lights the cells
 * in ring order; when the roll ends, it shows resultText and, if needed, the contact button. When
 * need is true, the dialog only shows tips and closes on any touch of its content. Any dismissal
 * asks the presenter to count missed days for the given SignInfo.
 */
package com.qq.reader.module.Signup.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.view.LeakFixDialog;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class LuckyDrawDialog {

    private String resultText;

    LeakFixDialog dialog;

    private View contentView;

    private TextView tipsText;

    private TextView connectWayButton;

    /**
     * The prize cells in ring order: the top row left to right, then the bottom row right to left;
     * the roll indexes this list modulo 6.
     */
    private ArrayList<View> cells = new ArrayList<View>();

    private Activity activity;

    public LuckyDrawDialog(final Activity activity, final SignupContract.Presenter presenter,boolean need,SignItem item,ArrayList<LuckyDrawItem> prizeList,SignInfo signInfo) {
        contentView = activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_lucky_draw, null);
        this.activity = activity;
        // Must run before the listener below, because bindPrizes is what looks up connectWayButton
        // and tipsText.
        bindPrizes(need,item,prizeList);

        dialog = new LeakFixDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);

        // Constructs a SignCommitUserInfoDialog wired to the same presenter, then dismisses this
        // dialog, which also fires the dismiss listener below.
        connectWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignCommitUserInfoDialog(activity, presenter);
                dialog.dismiss();
            }
        });

        // Runs on every dismissal, whether from a touch outside, a touch on the content or the
        // contact button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                presenter.countMissedDays(signInfo);
            }
        });
    }

    /**
     * prizeList needs an entry for every index read here: 0 up to row1's child count minus one,
     * and 3 up to row2's child count plus two. Each cell is tagged with its LuckyDrawItem.
     */
    public void bindPrizes(boolean need,SignItem item,ArrayList<LuckyDrawItem> prizeList) {
        ViewGroup row1 = (ViewGroup) contentView.findViewById(R.id.row1);
        ViewGroup row2 = (ViewGroup) contentView.findViewById(R.id.row2);
        tipsText = (TextView) contentView.findViewById(R.id.lucky_draw_tips);
        connectWayButton = (TextView) contentView.findViewById(R.id.fill_connect_way_btn);

        // Recreated so that a second call does not append to the cells from an earlier call.
        cells = new ArrayList<View>();

        for (int i = 0; i < row1.getChildCount(); i++) {
            View view = row1.getChildAt(i);
            cells.add(view);
            LuckyDrawItem prize = prizeList.get(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView textView = (TextView) view.findViewById(R.id.text);
            view.setTag(prize);
            // Picks the icon by prize type; a type with no case keeps whatever image the cell
            // layout already has.
            switch (prize.type) {
                case 1000:
                case 1001:
                    switch (prize.type) {
                        case 1000:
                            imageView.setImageResource(R.drawable.lucky_draw_qcoin);
                            break;
                        case 1001:
                            imageView.setImageResource(R.drawable.lucky_draw_doll_new);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.lucky_draw_card);
                    break;
                case 102:
                    imageView.setImageResource(R.drawable.lucky_draw_ticket);
                    break;
                case 103:
                    imageView.setImageResource(R.drawable.lucky_draw_unlock);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.lucky_draw_exp);
                    break;
            }
            textView.setText(prize.name);
        }

        // The bottom row is walked from its last child back to its first, so the cells form a
        // ring. With three children per row, cells 3, 4 and 5 hold prizes 5, 4 and 3.
        for (int i = row2.getChildCount() - 1; i >= 0; i--) {
            View view = row2.getChildAt(i);
            cells.add(view);
            LuckyDrawItem prize = prizeList.get(i + 3);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView textView = (TextView) view.findViewById(R.id.text);
            view.setTag(prize);
            switch (prize.type) {
                case 1000:
                case 1001:
                    switch (prize.type) {
                        case 1000:
                            imageView.setImageResource(R.drawable.lucky_draw_qcoin);
                            break;
                        case 1001:
                            imageView.setImageResource(R.drawable.lucky_draw_doll_new);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.lucky_draw_card);
                    break;
                case 102:
                    imageView.setImageResource(R.drawable.lucky_draw_ticket);
                    break;
                case 103:
                    imageView.setImageResource(R.drawable.lucky_draw_unlock);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.lucky_draw_exp);
                    break;
            }
            textView.setText(prize.name);
        }

        // With need false and no item, this returns before setting any touch listener or tips
        // text, so no roll runs.
        if (!need) {
            if (item == null)
                return;

            // In this mode touching the content does nothing; only a touch outside can still
            // cancel the dialog.
            contentView.setOnTouchListener(null);
            tipsText.setGravity(Gravity.CENTER);
            tipsText.setTextSize(13);
            // View.setAlpha exists only from API 11, which is why every alpha call is guarded by
            // this check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                tipsText.setAlpha(0.7f);
            }
            tipsText.setText(R.string.sign_lucky_draw_getting);

            // Maps the prize index to a final animator value: at least nine full laps of six,
            // ending on that prize's cell. Trace: indices 0, 1 and 2 give 54, 55 and 56, which
            // land on cells 0, 1 and 2. Index 3 gives 59, or cell 5; index 4 gives 58, or cell 4;
            // index 5 gives 57, or cell 3. These match the reversed bottom row. With no matching
            // name, luckyID stays 0 and the roll ends on the first cell.
            int luckyID = 0;
            for (int i=0;i<prizeList.size();i++){
                // item.mPrize must be non-null; the first prize whose name equals it wins.
                if(item.mPrize.equals(prizeList.get(i).name)){
                    luckyID=i+54;
                    if(i==3){
                       luckyID=i+56;
                    }
                    if(i==5){
                        luckyID=i+52;
                    }
                    break;
                }
            }
            // The roll starts before resultText is assigned; on the animated path, resultText is
            // read only when the roll ends.
            playRollAnimation(luckyID,item.mNeedAddress);
            // Joins two string resources into one format pattern and fills it with the won prize
            // name and count.
            resultText =  String.format( ReaderApplication.getReaderApplication().getString(R.string.sign_lucky_draw_get) + ReaderApplication.getReaderApplication().getString(R.string.sign_exp_inc), item.mPrize, item.mCount);
            return;
        } else {
            tipsText.setGravity(Gravity.CENTER);
            tipsText.setTextSize(12);
            tipsText.setText(R.string.sign_lucky_draw_tips);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dialog.dismiss();
                    return false;
                }
            });
        }
    }

    /**
     * position is the final value the roll counts up to, and needConnect decides whether the
     * contact button appears afterwards. With no cells, nothing happens.
     */
    private void playRollAnimation(final int position, final boolean needConnect) {
        if (cells.size() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                for (View view : cells) {
                    // Dims every cell first, so that only the cell the roll is on appears lit.
                    view.setAlpha(0.3f);
                }
                // Counts from 0 to position over ten seconds. ValueAnimator's default
                // accelerate-decelerate interpolation makes the roll slow down as it nears the
                // winning cell.
                ValueAnimator animator = ValueAnimator.ofInt(0, position);
                animator.setDuration(10000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int val = (Integer) animation.getAnimatedValue();
                        // Lights the current cell and dims the one before it in the ring; for
                        // example, a value of 7 lights cell 1 and dims cell 0.
                        val = val % 6;
                        cells.get(val).setAlpha(1f);
                        cells.get((val + 5) % 6).setAlpha(0.3f);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            tipsText.setAlpha(1f);
                        }

                        // Long results, over 12 characters, or ones containing the fawn string get
                        // 13sp text; everything else gets 16sp.
                        if(LuckyDrawDialog.this.resultText.length() > 12 || LuckyDrawDialog.this.resultText.contains(Utility.getStringById(R.string.fawn))){
                            tipsText.setTextSize(13);
                        }else{
                            tipsText.setTextSize(16);
                        }
                        tipsText.setText(LuckyDrawDialog.this.resultText);
                        // Shows the contact button only when the won prize needs an address.
                        if (needConnect) {
                            connectWayButton.setVisibility(View.VISIBLE);
                        } else {
                            connectWayButton.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onAnimationCancel(Animator animation) {}


                    @Override public void onAnimationRepeat(Animator animation) {}

                });
                animator.start();
            } else {
                if(LuckyDrawDialog.this.resultText.length() > 12 || LuckyDrawDialog.this.resultText.contains(Utility.getStringById(R.string.fawn))){
                    tipsText.setTextSize(13);
                }else{
                    tipsText.setTextSize(16);
                }
                tipsText.setText(LuckyDrawDialog.this.resultText);
                if (needConnect) {
                    connectWayButton.setVisibility(View.VISIBLE);
                } else {
                    connectWayButton.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e){
            Log.printErrStackTrace("LuckyDrawDialog",e, null, null);
            ToastHelper.showShortToast(activity,Utility.getStringById(R.string.lottery_anomaly));
            e.printStackTrace();
        }
    }

    public void show() {
        dialog.show();
    }
}
