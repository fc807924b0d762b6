package com.qq.reader.module.discovery.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oppo.book.R;

/**
 * The head of the discovery feed (the list's header view): the header ad on top, then the entry
 * card. With an ad on show the entry card moves up under the ad's lower edge.
 */
public class DiscoveryHeaderHolder {
    private final LinearLayout container;
    private final LinearLayout adArea;
    private final LinearLayout cardArea;

    public DiscoveryHeaderHolder(Activity activity) {
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adArea = new LinearLayout(activity);
        adArea.setOrientation(LinearLayout.VERTICAL);
        cardArea = new LinearLayout(activity);
        cardArea.setOrientation(LinearLayout.VERTICAL);
        container.addView(adArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(cardArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The view the feed list shows as its header. */
    public View getContainer() {
        return container;
    }

    public void addAdView(View view) {
        if (view != null) {
            detach(view);
            adArea.addView(view);
        }
    }

    public void addCardView(View view) {
        if (view != null) {
            detach(view);
            cardArea.addView(view);
        }
    }

    /** With a header ad the entry card overlaps the ad's lower edge; without one it sits flush. */
    public void adjustCardMargin(boolean hasAdv) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardArea.getLayoutParams();
        lp.topMargin = hasAdv ? -container.getResources().getDimensionPixelOffset(R.dimen.discovery_header_card_overlap) : 0;
        cardArea.setLayoutParams(lp);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
