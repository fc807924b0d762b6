package com.qq.reader.module.feed.card;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.oppo.book.R;
import com.qq.reader.databinding2.FeedNoMoreBottomCardBinding;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.FeedCommand;

import org.json.JSONObject;

/**
 * The card that ends the feed when loading more brings no cards: it shows its command's text
 * ("cmd" of its JSON), or that there is nothing more.
 */
public class FeedNoMoreBottomCard extends FeedBaseCard {
    private FeedCommand cmd;

    public FeedNoMoreBottomCard(String cardId) {
        super(cardId);
    }

    public FeedCommand getCmd() {
        return cmd;
    }

    @Override
    protected boolean parseData(JSONObject json) {
        cmd = FeedCommand.parse(json.optJSONObject("cmd"));
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.no_book_layout;
    }

    @Override
    public void attachView() {
        View root = getFeedCardRootView();
        if (cmd == null) {
            cmd = new FeedCommand(root.getContext().getString(R.string.history_no_more));
        }
        FeedNoMoreBottomCardBinding binding = DataBindingUtil.getBinding(root);
        binding.setCard(this);
        binding.executePendingBindings();
    }

    /** The end of the feed is no content: it can't be swiped away or long-pressed. */
    @Override
    public boolean swipeEnable() {
        return false;
    }

    @Override
    public boolean isLongClickEnable() {
        return false;
    }
}
