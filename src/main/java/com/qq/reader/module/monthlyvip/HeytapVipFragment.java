/*
 * Shows the vip rights page with a button whose text depends on the user's vip state. The button
 * opens an account page when clicked.
 */
package com.qq.reader.module.monthlyvip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.oppo.book.R;
import com.qq.reader.activity.mine.AccountNavigator;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;
import com.qq.reader.widget.ReaderTextView;

import java.util.HashMap;

public class HeytapVipFragment extends BookStoreRightsFragment {
    private ReaderTextView openNowView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup comes after the super call and uses the superclass's contentView.
        openNowView = contentView.findViewById(R.id.tv_open_now);
        // With no vip info the tag stays 0, so the open-now text shows. Only a tag of 2 selects
        // the renew text.
        int vipTag = 0;
        HashMap vipInfo = getVipInfo();
        if (vipInfo != null) {
            vipTag = (Integer) vipInfo.get("vipTag");
        }
        if (vipTag == 2) {
            openNowView.setText(getResources().getString(R.string.book_monthly_vip_and_right_renew));
        } else {
            openNowView.setText(getResources().getString(R.string.book_monthly_vip_and_right_open_now));
        }
        openNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same account page code is opened whichever text the button shows.
                AccountNavigator.openUrlPage(getActivity(), "6");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_monthly_heytap_vip_fragment_layout;
    }
}
