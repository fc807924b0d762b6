/*
 * Base class for overlay views drawn above reading pages. A subclass supplies layerView,
 * acceptsType and layoutForItem. On each page change, onMarkChanged looks for the first block
 * whose type the layer accepts and positions the view there. Visibility is shown only when an item
 * is present and the layer is neither force-hidden nor suspended. Page animations hide the view
 * between onStart and onEnd, and visibility updates are deferred until the animation ends.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qq.reader.module.readpage.voteview.VoteViewGroup;
import com.qq.reader.readengine.kernel.PageCore;
import com.qq.reader.readengine.kernel.ReadSettings;
import com.qq.reader.readengine.kernel.layout.PageBlock;
import com.qq.reader.readengine.kernel.layout.PageBlockList;
import com.qq.reader.view.ReaderViewGroup;

public class PageLayer implements PageAnimationDispatcher.AnimationStateListener, VoteViewGroup.InvalidateObserver, PageCore.MarkListener {
    public interface LayerListener {
        void onLayerChanged(PageLayer layer);
    }

    private Activity activity;
    protected LayerListener listener;
    protected View layerView;

    /**
     * Set by onMarkChanged when the current page holds a block of an accepted type.
     */
    protected boolean hasVisibleItem = false;
    protected boolean forceHidden = false;
    protected boolean suspended = false;
    protected String pageKey;

    /**
     * True only between onStart and onEnd. It is volatile because the flags may be read off the
     * thread that set them.
     */
    protected volatile boolean frozen = false;
    protected volatile boolean pendingRefresh = false;


    protected void layoutForItem(PageBlock block) {}

    protected boolean acceptsType(int type) {
        return false;
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Setting the flag hides the view at once. Clearing it does not show the view again until
     * updateVisibility runs, for example on the next page change or animation end.
     */
    public void setForceHidden(boolean toBeHidden) {
        this.forceHidden = toBeHidden;
        if (forceHidden)
            layerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike setForceHidden, clearing this flag re-evaluates visibility right away.
     */
    public void setSuspended(boolean toBeSuspended) {
        this.suspended = toBeSuspended;
        if (suspended)
            layerView.setVisibility(View.INVISIBLE);
        else
            updateVisibility();
    }

    public View getLayerView() {
        return layerView;
    }

    /**
     * Returns false only when there is no layer view. The view is drawn only when the settings'
     * type is accepted.
     */
    public boolean drawIfVisible(Canvas canvas, ReadSettings settings) {
        if (layerView == null)
            return false;
        if (acceptsType(settings.getType()))
            layerView.draw(canvas);
        return true;
    }

    @Override
    public void onStart() {
        layerView.setVisibility(View.INVISIBLE);
        frozen = true;
    }

    @Override
    public void onEnd() {
        // Visibility is restored before frozen is cleared, so a page change arriving meanwhile
        // sees the final state.
        updateVisibility();
        frozen = false;

        // A refresh requested during the animation is delivered once, here.
        if (pendingRefresh) {
            onInvalidate(layerView);
            pendingRefresh = false;
        }
    }

    public void updateVisibility() {
        if (hasVisibleItem
                && !forceHidden
                && !suspended)
            layerView.setVisibility(View.VISIBLE);
        else
            layerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMarkChanged(PageBlockList page, String pageKey) {
        this.pageKey = pageKey;

        hasVisibleItem = false;
        // Stops at the first accepted block, so only that block is laid out. An empty page leaves
        // hasVisibleItem false.
        for (int i = 0; i < page.blockCount(); i++) {
            PageBlock block = page.getBlock(i);
            if (acceptsType(block.getPage().getType())) {
                hasVisibleItem = true;
                layoutForItem(block);
                break;
            } else
                hasVisibleItem = false;
        }

        // During an animation the view stays hidden; onEnd applies the stored result.
        if (!frozen) {
            updateVisibility();
        }
    }


    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Passes invalidations on to the listener. With no listener set, they are dropped.
     */
    @Override
    public void onInvalidate(View view) {
        if (null != listener) {
            listener.onLayerChanged(this);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPageSwitcher(ReaderPageSwither pageSwitcher) {
        // A switcher is attached only when the layer view is a ReaderViewGroup.
        if (null != layerView && layerView instanceof ReaderViewGroup) {
            ((ReaderViewGroup) layerView).setSwitherListener(pageSwitcher);
        }
    }
}
