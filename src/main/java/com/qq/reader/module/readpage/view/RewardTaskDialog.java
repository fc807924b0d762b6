/*
 * Builds one reward dialog per instance and shows it with coupon and experience counts and up to
 * two task lines. Each way of closing it calls the optional RewardListener. The obtain button
 * opens the today-task page, passes false and logs an event. The cancel button passes true, and
 * cancelling by back or an outside touch passes false. The shown flag records whether showReward
 * has ever run.
 */
package com.qq.reader.module.readpage.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.R;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

import java.util.HashMap;
import java.util.List;

public class RewardTaskDialog {
  /**
   * Set by showReward and never cleared, so it stays true after the dialog closes.
   */
  private boolean shown = false;
  ReaderDialog dialog;
  TextView task1View;
  TextView task2View;
  TextView couponView;
  TextView experienceView;
  /**
   * May be null; every button handler checks it before calling back.
   */
  private RewardListener listener;

  public RewardTaskDialog(final Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.task_reward_view, null);
    task1View = view.findViewById(R.id.task1);
    task2View = view.findViewById(R.id.task2);
    couponView = view.findViewById(R.id.tv_coupon);
    experienceView = view.findViewById(R.id.tv_experience);
    dialog = new ReaderAlertDialog.Builder(activity)
        .setMessage(R.string.congratulations_award)
        .setView(view)
        .setPositiveButton(R.string.readpage_button_obtain, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            QurlJumper.openTodayTask(activity, null, "readpage");
            if (listener != null) {
              listener.onResult(false);
            }
            // If the launching intent carries a Mark, its book id goes with the event under an
            // empty key; otherwise the event is sent with no data.
            if (activity != null && activity.getIntent() != null && activity.getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
              Mark mark = (Mark) activity.getIntent().getParcelableExtra("com.qq.reader.mark");
              HashMap<String, String> dataMap = new HashMap<>();
              dataMap.put("", String.valueOf(mark.getBookId()));
              UserActionReporter.onUserAction("event_XB049", dataMap);
            }else {
              UserActionReporter.onUserAction("event_XB049", null);
            }
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            if (listener != null) {
              listener.onResult(true);
            }
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            if (listener != null) {
              listener.onResult(false);
            }
          }
        }).create();
  }

  public void setListener(RewardListener listener) {
    this.listener = listener;
  }

  public void showReward(int coupons, int experiences, List<String> text) {
    // Task lines are filled only when at least two texts are given, so a single-item list is
    // ignored. A null or empty entry leaves that line as it was.
    if (text != null && text.size() >= 2) {
      if (!CommonUtility.isNullString(text.get(0))) {
        task1View.setText(text.get(0));
        task1View.setVisibility(View.VISIBLE);
      }
      if (!CommonUtility.isNullString(text.get(1))) {
        task2View.setText(text.get(1));
        task2View.setVisibility(View.VISIBLE);
      }
    }
    // Labels come from the application context, and each count is appended directly after its
    // label string.
    couponView.setText(BaseApplication.Companion.getInstance().getString(R.string.readtask_reward_coupons) + coupons);
    experienceView.setText(BaseApplication.Companion.getInstance().getString(R.string.readtask_reward_experiences) + experiences);
    // The same dialog built in the constructor is reused on every call, so a later call with empty
    // task texts leaves earlier task lines visible.
    dialog.show();
    shown = true;
  }

  public boolean isShown() {
    return shown;
  }

  public interface RewardListener {
    /**
     * cancel is true only when the negative button was pressed.
     */
    void onResult(boolean cancel);
  }
}
