/*
 * Shows a book's editor comment and intro in a detail card, collapsing a long intro to four lines
 * ending in "..." with a down arrow that toggles expansion. attachView fills the views from the
 * first BookDetailItem. It then runs globalLayout once directly and again from a layout listener
 * to decide whether the intro needs cutting. After that, clicks on the intro alternate between
 * showAll and hideIntro. isMortIntro records which one the next click runs, and isLayouted keeps
 * globalLayout from cutting the text again after the first layout pass.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.item.BookDetailItem;

import java.util.HashMap;

public class DetailBookIntroCard extends DetailBookInfoCard {

    /**
     * Collapsed intro height in lines; hideIntro and globalLayout also use this value minus one as
     * the index of the last visible line.
     */
    private int INTRO_MAX_LINES_WITH_DOWN = 4;
    /**
     * Line cap used when expanded, so an intro of up to 100 lines shows in full.
     */
    private int INTRO_MAX_LINES_WITHOUT_DOWN = 100;

    /**
     * Set once a layout-listener pass of globalLayout has run; while false, each globalLayout call
     * may cut the text again.
     */
    private boolean isLayouted = false;
    /**
     * True while the intro is collapsed, meaning the next click expands it; false after showAll.
     */
    private boolean isMortIntro = false;

    public DetailBookIntroCard(String evnetCode) {
        super(evnetCode);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_intro_content;
    }

    @Override
    public void attachView() {
        // With no items there is nothing to bind, and the get(0) below would fail.
        if (getItemList().size()<=0){
            return;
        }
        final BookDetailItem item = (BookDetailItem) getItemList().get(0);

        LinearLayout ll_editor_comment = (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.ll_editor_comment);
        // The comment row is hidden when the text is empty or is the literal string "null" in any
        // letter case.
        if (TextUtils.isEmpty(item.getEditorComment())||
                item.getEditorComment().toLowerCase().equals("null")) {
            ll_editor_comment.setVisibility(View.GONE);
        } else {
            ll_editor_comment.setVisibility(View.VISIBLE);
            TextView tv_editor_comment = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_editor_comment);
            // Line breaks are removed so the editor comment shows as one continuous paragraph.
            Spannable spannable = new SpannableString(item.getEditorComment().replace("\n", ""));
            spannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_editor_comment.setText(spannable);
        }

        if (ViewHolderUtil.getView(getRootView(), R.id.colcard3_bookinfo_intro) != null) {
            final ImageView arrow = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.colcard3_bookinfo_intro_arrow_down);
            final TextView introView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.colcard3_bookinfo_intro);
            final RelativeLayout introLayout = (RelativeLayout) ViewHolderUtil.getView(getRootView(), R.id.rl_book_intro);
            String intro = item.getIntro();
            // An empty intro hides its layout, but the steps below still run on the empty text.
            if (TextUtils.isEmpty(intro)) {
                introLayout.setVisibility(View.GONE);
            }
            // Reset on each bind so the views get a fresh truncation pass and start in the
            // collapsed state.
            isLayouted = false;
            isMortIntro = true;
            introView.setText(intro);
            introView.setMaxLines(INTRO_MAX_LINES_WITH_DOWN);
            // Disabled until globalLayout finds more than four lines, so a short intro does not
            // react to clicks.
            introView.setEnabled(false);

            introView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding also reports event_XC002 and builds a "more" click event with the
                    // book id; collapsing reports nothing.
                    if (isMortIntro) {
                        showAll(introView, arrow);
                        HashMap<String, String> statMap = new HashMap<>();
                        statMap.put("bid", String.valueOf(item.getBookId()));
                        UserActionReporter.onUserAction("event_XC002", statMap);
                        new ClickEvent.ClickEventBuilder("DetailPage_listen ")
                                .setBookId(String.valueOf(item.getBookId()))
                                .setAction("more")
                                .withDefaults()
                                .build();
                    } else {
                        hideIntro(introView, arrow);
                    }
                }
            });
            // The listener stays registered, but its first call sets isLayouted, so later layout
            // passes, including those caused by expanding, leave the text alone.
            introView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    globalLayout(introView, arrow, true);
                }
            });
            // Passing false lets this immediate check cut the text if the line count is already
            // known, while still leaving the listener's pass enabled.
            globalLayout(introView, arrow, false);
        }
    }

    private void showAll(TextView introView, ImageView arrow) {
        introView.setMaxLines(INTRO_MAX_LINES_WITHOUT_DOWN);
        String introTextString = ((BookDetailItem) getItemList().get(0)).getIntro();
        introView.setText(introTextString);
        arrow.setBackgroundResource(R.drawable.arrow_up_grey);
        // The full text's last line is compared with the arrow's position; with no lines the index
        // is -1 and no padding is added.
        int lastLine = introView.getLayout().getLineCount() - 1;
        if (lastLine >= 0) {
            float left = arrow.getLeft();
            float top = arrow.getTop();
            float right = introView.getLayout().getLineRight(lastLine);
            float bottom = introView.getLayout().getLineBottom(lastLine);
            // For example, a last line ending at x 300, y 200 with the arrow at 280, 180 gets a
            // trailing newline, so the text does not run under the arrow.
            String spaceString = getExLine(right, bottom, left, top);
            introView.setText(introTextString + spaceString);
        }
        isMortIntro = false;
    }

    private void hideIntro(TextView introView, ImageView arrow) {
        introView.setMaxLines(INTRO_MAX_LINES_WITH_DOWN);
        // Keeps the characters of the first four lines minus three so the "..." fits; if line four
        // ends at offset 120, the text becomes characters 0 to 116 plus "...", 120 in all.
        int start = introView.getLayout().getLineStart(0);
        int end = introView.getLayout().getLineEnd(INTRO_MAX_LINES_WITH_DOWN - 1);
        String introText = introView.getText().toString();
        if (introText.length() > 3) {
            if (end > 3) {
                introText = introText.substring(start, end - 3);
            }
        }
        introView.setText(introText + "...");
        arrow.setBackgroundResource(R.drawable.arrow_down_grey);
        isMortIntro = true;
    }

    private void globalLayout(TextView introView, ImageView arrow, boolean isHasGlobal) {
        if (!isLayouted) {
            // Only an intro longer than four lines is cut; shorter text is left as it is and the
            // view stays disabled.
            if (introView.getLineCount() > INTRO_MAX_LINES_WITH_DOWN) {
                introView.setMaxLines(INTRO_MAX_LINES_WITH_DOWN);
                int start = introView.getLayout().getLineStart(0);
                int end = introView.getLayout().getLineEnd(INTRO_MAX_LINES_WITH_DOWN - 1);
                String introText = introView.getText().toString();
                if (introText.length() > 3) {
                    introText = introText.substring(start, end - 3);
                }
                introView.setText(introText + "...");
                arrow.setVisibility(View.VISIBLE);
                arrow.setBackgroundResource(R.drawable.arrow_down_grey);
                introView.setEnabled(true);
            }
            // Only the listener's call passes true, so the first real layout pass is the last one
            // that can cut the text.
            isLayouted = isHasGlobal;
        }
    }

    private String getExLine(float exLineX, float exLineY, float arrowX, float arrowY) {
        String spaceString = "";
        // Returns a newline only when the line's end lies both right of and below the arrow's
        // top-left corner; otherwise it returns an empty string.
        if (exLineX > arrowX && exLineY > arrowY) {
            spaceString = "\n";
        }
        return spaceString;
    }

    @Override
    public boolean isExpired() {
        // Reports the card as expired on every call.
        return true;
    }
}
