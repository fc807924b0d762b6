/*
 * A list footer for message lists that adds an empty-state view to the standard loading and hint
 * footer. init inflates the layout and binds content, progressBar, hintText and emptyView.
 * setState then switches their visibility for each state, and footerType picks which empty text is
 * shown.
 */
package com.qq.reader.module.qmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.pullupdownlist.XListViewFooter;

public class MessageXListFooter extends XListViewFooter {
    /**
     * 1 selects the notification empty text; any other value selects the replies-and-likes text.
     */
    private int footerType = 1;
    private EmptyView emptyView;

    public MessageXListFooter(Context context, int type) {
        super(context);
        footerType = type;
    }

    /**
     * State 5 shows the empty view with a text depending on the footer type.
     */
    @Override
    public void setState(int state) {
        // State 5 replaces the whole footer content with the empty view.
        if (state == 5) {
            content.setVisibility(View.GONE);
            if (footerType == 1) {
                emptyView.setContentText(
                        Utility.getStringById(R.string.view_notify_msg));
            } else {
                emptyView.setContentText(
                        Utility.getStringById(R.string.view_reply_likes));
            }
            emptyView.setVisibility(VISIBLE);
        } else {
            // In every other state the empty view is hidden first.
            emptyView.setVisibility(GONE);
            // State 3 and state 4 both show a static hint with no spinner, using the no-more-data
            // and error strings respectively.
            if (state == 3) {
                content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setText(R.string.xlistview_footer_hint_nonedata);
                hintText.setVisibility(View.VISIBLE);
            } else if (state == 4) {
                content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setText(R.string.xlistview_footer_hint_errordata);
                hintText.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                // State 1 hides the footer content entirely.
                content.setVisibility(View.GONE);
            } else {
                // Any unlisted state, such as 0 or 2, shows the spinner with the loading text.
                content.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.xlistview_header_hint_loading);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // The requested state is recorded even for 5.
        this.state = state;
    }

    @Override protected void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.messagexlistview_footer, null);
        this.content = view.findViewById(R.id.xlistview_footer_content);
        this.progressBar =
                view.findViewById(R.id.xlistview_footer_progressbar);
        this.hintText =
                (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        this.emptyView = view.findViewById(R.id.xlistview_emptyview);
        addView(view);
    }
}
