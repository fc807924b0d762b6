/*
 * Shows the text of the first ad in the splash slot as a rules block, or hides the whole card when
 * there is nothing to show. attachView finds the TextView and then calls updateAdvsData, which can
 * also be called again later to refresh the text.
 */
package com.qq.reader.module.bookstore.advdata;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.adv.AdSlotIds;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListAppAdvBottomCard extends BaseCard {
  TextView txRules;

  public ListAppAdvBottomCard(String card_id) {
    super(card_id);
    mDataState = 1001;
  }

  @Override
  public void attachView() {
    txRules = ViewHolderUtil.getView(getRootView(), R.id.tv_content);
    updateAdvsData();
  }


  /**
   * Hides the card both when the slot has no ads and when the first ad's text is empty, so no
   * blank block is left in the list.
   */
  public void updateAdvsData() {
    ArrayList<AdvItem> advList = RouterHelper.getAdvManager().getAdList(AdSlotIds.splashSlotId);

    if (advList != null && advList.size() > 0) {
      String content = advList.get(0).getText();
      if (TextUtils.isEmpty(content)) {
        getRootView().setVisibility(View.GONE);
      } else {
        // The ad text carries a typed backslash followed by n; this turns each such pair into a
        // real line break, so a\nb written that way shows as two lines.
        content = content.replace("\\n", "\n");
        txRules.setText(content);
        getRootView().setVisibility(View.VISIBLE);
      }
    } else {
      getRootView().setVisibility(View.GONE);
    }
  }


  @Override
  protected boolean parseData(JSONObject jsonObject) throws Exception {
    return true;
  }

  @Override
  public int getResLayoutId() {
    return R.layout.oppo_app_adv_bottom_layout;
  }
}
