/*
 * Turns a JSON object into one label item and, on attach, draws its labels as a row of text views
 * inside the card's label container. Each label view is cached by its position in a sparse array,
 * so later binds reuse views instead of inflating new ones. Tapping a label routes to its link
 * when that link is a qurl, and builds a click event. Each bind that shows labels builds one shown
 * event. parseData must store an item before attachView draws anything.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.utils.ActivityThemeUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.LabelItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.ReaderTextView;

import java.util.List;

import org.json.JSONObject;

public class DetailLabelsCard extends BaseCard {
    /**
     * Label views keyed by their position in the label list. They outlive a single bind and are
     * detached and re-added to the container on each attach.
     */
    private SparseArray<ReaderTextView> sparseArray = new SparseArray<ReaderTextView>();

    public DetailLabelsCard(String cardId) {
        super(cardId);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_labels;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            LabelItem labelItem = new LabelItem();
            labelItem.parseData(jsonObject);
            // The list is cleared first so it holds exactly one item, and a second parse replaces
            // the item rather than appending. A null object returns false and leaves the list as
            // it was.
            getItemList().clear();
            addItem(labelItem);
            return true;
        }
        return false;
    }

    @Override
    public void attachView() {
        // With no parsed item, nothing is drawn and nothing is hidden.
        if(getItemList().size()<=0) return;
        final LabelItem labelItem = (LabelItem) getItemList().get(0);
        View mRlBookState = ViewHolderUtil.getView(getRootView(), R.id.card_label_root);
        View mTipLeft = ViewHolderUtil.getView(getRootView(), R.id.card_label_tip_left);
        View mTipRight = ViewHolderUtil.getView(getRootView(), R.id.card_label_tip_right);
        final List<LabelItem.LabelInfo> labels = labelItem.getLabels();

        // A null list or fewer than three labels hides the whole card. For example, two labels go
        // to the else branch.
        if (labels != null && labels.size() >= 3) {
            boolean darkMode = DarkModeUtils.isDarkModeEnabled(getEvnetListener().getFromActivity());
            boolean nightMode = ActivityThemeUtils.isNightMode(getEvnetListener().getFromActivity());

            if( darkMode || nightMode) {
                mTipLeft.setVisibility(View.GONE);
                mTipRight.setVisibility(View.GONE);
            } else {
                mTipLeft.setVisibility(View.VISIBLE);
                mTipRight.setVisibility(View.VISIBLE);
            }
            int leftMargin16 =  ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.margin_16);
            int leftMargin6 =  ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.margin_6);
            int rightMargin =  ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.margin_m);
            int leftMargin24 =  ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.margin_24);
            ReaderTextView readerTextView;
            LinearLayout llLabelsContainer = (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.card_labels_container);
            for (int i = 0; i < labels.size(); i++) {
                final LabelItem.LabelInfo labelInfo = labels.get(i);
                readerTextView = sparseArray.get(i);
                if (readerTextView == null) {
                    // The view is inflated with a null parent so it is not attached yet; its
                    // layout params are set explicitly further down.
                    readerTextView = (ReaderTextView) LayoutInflater.from(getEvnetListener().getFromActivity()).inflate(R.layout.localstore_book_detail_label_card_item, null);
                    sparseArray.put(i, readerTextView);
                }
                readerTextView.setTag(labelInfo);
                // Setting the listener again replaces the one from the previous bind, so a reused
                // view always acts on its current label.
                readerTextView.setOnClickListener((e)->{
                    if (UrlRouter.isQurl(labelInfo.labelUrl)) {
                        // The book id is added to the link as an extra query parameter joined with
                        // '&'.
                        String url = labelInfo.labelUrl + "&bookId=" + labelInfo.bookId;
                        UrlRouter.route(getEvnetListener().getFromActivity(), url);
                    }
                    // The data id always comes from the first label's book id, whichever label was
                    // tapped.
                    new ClickEvent.ClickEventBuilder("DetailPage").setDataType("label")
                            .setDataId(labels.get(0).bookId + "")
                            .putExtra("extid", labelInfo.labelId + "").withDefaults().build();

                });
                LinearLayout.LayoutParams labelItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utility.dip2px(24.0F));
                // The first label gets a left margin of 16 on vendor ROMs and 24 elsewhere. Later
                // labels get 6 only on Oppo and otherwise keep the default of zero. Every label
                // gets the same right margin.
                if(i == 0){
                    if(RomUtils.isVendorRom()){
                        labelItemParams.leftMargin = leftMargin16;
                    }else{
                        labelItemParams.leftMargin = leftMargin24;
                    }
                }else{
                    if(RomUtils.isOppo()){
                        labelItemParams.leftMargin = leftMargin6;
                    }
                }
                labelItemParams.rightMargin = rightMargin;
                readerTextView.setLayoutParams(labelItemParams);

                readerTextView.setText(labelInfo.labelName);

                // A cached label view may still be attached to a previous container.
                ViewGroup parent = (ViewGroup) readerTextView.getParent();

                // The view must be detached first, because ViewGroup.addView throws if the child
                // already has a parent.
                if (parent != null) {
                    parent.removeView(readerTextView);
                }
                // The background is only changed on vendor ROMs; elsewhere the inflated layout's
                // own background stays.
                if(RomUtils.isVendorRom()){
                    if (darkMode || nightMode) {
                        readerTextView.setBackgroundResource(R.drawable.bg_detail_labels_dark);
                    } else {
                        readerTextView.setBackgroundResource(R.drawable.bg_detail_labels);
                    }
                }
                llLabelsContainer.addView(readerTextView);
            }
            // Cached views for positions beyond the current labels are detached so they do not
            // keep showing labels from an earlier bind.
            for (int j = 0; j < sparseArray.size(); j++) {
                // For example, if an earlier bind had five labels and this one has three, cached
                // keys 3 and 4 are detached. They stay in the cache for later reuse.
                if (sparseArray.keyAt(j) >= labels.size()) {
                    ReaderTextView staleView = sparseArray.valueAt(j);
                    ViewGroup staleParent = (ViewGroup) staleView.getParent();
                    if (staleParent != null) {
                        staleParent.removeView(staleView);
                    }
                }
            }
            new ShownEvent.ShownEventBuilder("DetailPage").setDataType("label")
                    .setDataId(labels.get(0).bookId + "")
                    .withDefaults().build();
        } else {
            // The tips are hidden together with the root, so no stray decoration remains when the
            // labels are not shown.
            mRlBookState.setVisibility(View.GONE);
            mTipLeft.setVisibility(View.GONE);
            mTipRight.setVisibility(View.GONE);
        }
    }
}
