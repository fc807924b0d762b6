/*
 * Abstract binding for an interaction-message row: a tag badge, chapter, avatar, nickname, quoted
 * text, reply and time views, plus one bindable MessageInteractionCard. A subclass finds the
 * views, hands them to the constructor, and implements setCard to refresh them.
 */
package com.qq.reader.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.module.qmessage.data.impl.MessageInteractionCard;
import com.qq.reader.widget.BaseTagView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.CircleImageView;

public abstract class MessageInteractionCardBinding extends ViewDataBinding {
    @NonNull
    public final BaseTagView tagView;
        @NonNull
    public final ReaderTextView chapterView;
        @NonNull
    public final CircleImageView avatarView;
        @NonNull
    public final ReaderTextView nickView;
        @NonNull
    public final ReaderTextView quoteView;
        @NonNull
    public final ReaderTextView replyView;
        @NonNull
    public final ReaderTextView timeView;
        // variables
    @Bindable
    protected MessageInteractionCard card;

    /**
     * The seven view fields are final and set only here, in this parameter order; a subclass must
     * map each argument to the matching view.
     */
    protected MessageInteractionCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , BaseTagView tagView
        , ReaderTextView chapterView
        , CircleImageView avatarView
        , ReaderTextView nickView
        , ReaderTextView quoteView
        , ReaderTextView replyView
        , ReaderTextView timeView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tagView = tagView;
        this.chapterView = chapterView;
        this.avatarView = avatarView;
        this.nickView = nickView;
        this.quoteView = quoteView;
        this.replyView = replyView;
        this.timeView = timeView;
    }

    /**
     * May receive null; the implementation then blanks the row.
     */
    public abstract void setCard(@Nullable MessageInteractionCard card);

}
