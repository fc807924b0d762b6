package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.CommentItem;

/**
 * Base of the cards that show one comment or one reply: who wrote it, its title and text, and its
 * likes and replies.
 */
public abstract class CommentCard_1 extends BaseCard {

    public CommentCard_1(String cardId) {
        super(cardId);
    }

    /** Fills the row's views with a comment. */
    protected void showComment(View view, CommentItem item) {
        if (view == null || item == null) {
            return;
        }
        setText(view, R.id.tv_comment_user, item.user == null ? "" : item.user.authorName);
        setText(view, R.id.tv_comment_title, item.title);
        setText(view, R.id.tv_comment_content, item.content);
        setText(view, R.id.tv_comment_agree, String.valueOf(item.agree));
        setText(view, R.id.tv_comment_reply, String.valueOf(item.replyCount));
    }

    /** Fills the row's views with a reply: who wrote it and what. */
    protected void showReply(View view, CommentItem item) {
        if (view == null || item == null) {
            return;
        }
        setText(view, R.id.tv_comment_user, item.user == null ? "" : item.user.authorName);
        setText(view, R.id.tv_comment_content, item.content);
    }

    private static void setText(View view, int id, String text) {
        TextView textView = (TextView) ViewHolderUtil.getView(view, id);
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
