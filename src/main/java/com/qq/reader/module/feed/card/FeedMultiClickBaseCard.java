package com.qq.reader.module.feed.card;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.TouchListener;

import java.util.ArrayList;

/**
 * A feed card with several tap targets (its books, ranks, entries): getViews() names them, and a
 * tap on one of them goes to doClick with that view; getLastPressedView() and getClickIndex() tell
 * which one it was. A target the card wired itself keeps its own listener. The feed list's touch
 * listener (TouchListener) marks the target under a finger too, so that a tap the list takes as a
 * tap on the whole card (doOnFeedClicked) reaches the same target.
 */
public abstract class FeedMultiClickBaseCard extends FeedBaseCard implements TouchListener {
    private View mPressedView;
    private View mLastPressedView;
    private int mClickIndex = -1;

    public FeedMultiClickBaseCard(String cardId) {
        super(cardId);
    }

    /** A card of a native page (the feed hands its cards no page). */
    public FeedMultiClickBaseCard(NativePage2 bindPage, String cardId) {
        super(cardId);
    }

    /** The card's tap targets, as bound by attachView. */
    protected abstract ArrayList<View> getViews();

    /** One of the card's tap targets was tapped. */
    protected abstract void doClick(View view);

    /** The tap target that was tapped last (null before a tap). */
    public View getLastPressedView() {
        return mLastPressedView;
    }

    /** The index in getViews() of the tap target that was tapped last (-1 before a tap). */
    public int getClickIndex() {
        return mClickIndex;
    }

    /** How many of its items the card shows. */
    public void setDisplay(int display) {
        mDispaly = display;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        ArrayList<View> views = getViews();
        if (views == null) {
            return;
        }
        for (final View target : views) {
            // A target the card wired itself keeps its listener; one this class wired (for the
            // card the row showed before) is wired again for this card.
            if (target == null || (target.hasOnClickListeners() && target.getTag(R.id.feed_multi_click_target) == null)) {
                continue;
            }
            target.setTag(R.id.feed_multi_click_target, Boolean.TRUE);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTargetClicked(v);
                }
            });
        }
    }

    private void onTargetClicked(View target) {
        ArrayList<View> views = getViews();
        mLastPressedView = target;
        mClickIndex = views == null ? -1 : views.indexOf(target);
        doClickedCard();
        doClick(target);
    }

    /** A tap the list gives the whole card goes to the target under the finger, if any. */
    @Override
    public void doOnFeedClicked(boolean viaNoticeBar) {
        if (!viaNoticeBar && mLastPressedView != null) {
            onTargetClicked(mLastPressedView);
        } else {
            super.doOnFeedClicked(viaNoticeBar);
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        mPressedView = findTarget(event);
        mLastPressedView = null;
        if (mPressedView != null) {
            mPressedView.setPressed(true);
        }
    }

    @Override
    public void onMove(MotionEvent event) {
        if (mPressedView != null && findTarget(event) != mPressedView) {
            mPressedView.setPressed(false);
            mPressedView = null;
        }
    }

    @Override
    public void onUpOrCancel(@Nullable MotionEvent event) {
        if (mPressedView != null) {
            mPressedView.setPressed(false);
            // Only a finger lifted on the target makes it the tapped one; a cancel does not.
            if (event != null) {
                mLastPressedView = mPressedView;
            }
        }
        mPressedView = null;
    }

    /** The tap target under the event's point (the list's coordinates), or null. */
    private View findTarget(MotionEvent event) {
        View root = getRootView();
        ArrayList<View> views = getViews();
        if (root == null || views == null || event == null) {
            return null;
        }
        int x = (int) event.getX() - root.getLeft();
        int y = (int) event.getY() - root.getTop();
        Rect rect = new Rect();
        for (View target : views) {
            if (target == null || target.getVisibility() != View.VISIBLE) {
                continue;
            }
            rect.set(0, 0, target.getWidth(), target.getHeight());
            View v = target;
            while (v != null && v != root) {
                rect.offset(v.getLeft(), v.getTop());
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == root && rect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }
}
