/*
 * Overlays a VoteViewGroup on pages of types 100, 101 and 103. When a matching block is laid out,
 * the layer picks the group's view type from the page type and offsets the group by the block's
 * top. It then posts message 101 with the block's chapter index to the group's handler. Messages
 * from PageLayerManager are copied and forwarded to the same handler, and invalidations from the
 * group reach the layer listener.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qq.reader.module.readpage.voteview.VoteViewGroup;
import com.qq.reader.readengine.kernel.layout.PageBlock;

public class VoteLayer extends PageLayer implements VoteViewGroup.InvalidateObserver {

    VoteViewGroup voteView;

    public VoteLayer(Context context) {
        voteView = new VoteViewGroup(context);
        voteView.setInvalidateObserver(this);
        layerView = voteView;
        // Starts GONE. updateVisibility later switches it between VISIBLE and INVISIBLE.
        layerView.setVisibility(View.GONE);
    }

    @Override
    protected void layoutForItem(PageBlock block) {
        if (voteView != null) {
            applyViewType(block.getPage().getType());
            // Uses the page top rather than the offset; for example, a top of 120 and a padding of
            // 40 pad the group by 160.
            float topY = block.getPage().getTop() + PageRenderer.getTopPadding();
            voteView.setViewGroupPadding(0, (int) (topY), 0, 0);
            //noinspection ResourceType
            Message msg = voteView.getVoteViewGroupHander().obtainMessage();
            msg.what = 101;
            msg.arg1 = block.chapterIndex;
            voteView.getVoteViewGroupHander().sendMessage(msg);
        }
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // The vote group also receives the handler so it can post back through it.
        voteView.setBaseHander(handler);
    }

    @Override
    public boolean handleMessage(Message message) {
        //noinspection ResourceType
        Message voteViewMessage = Message.obtain();
        voteViewMessage.copyFrom(message);
        // Returns whether the copy was enqueued, not whether the group handled it.
        return voteView.getVoteViewGroupHander().sendMessage(voteViewMessage);
    }

    private void applyViewType(int newType) {
        // Types other than these leave the previous view type; acceptsType admits only these
        // three.
        switch (newType) {
            case 101:
                voteView.setViewType(VoteViewGroup.ViewType.REWARD);
                break;
            case 103:
                voteView.setViewType(VoteViewGroup.ViewType.MONTHTICKET);
                break;
            case 100:
                voteView.setViewType(VoteViewGroup.ViewType.RECOMMENT);
                break;
        }
    }

    @Override
    public void onInvalidate(View view) {
        if (null != listener) {
            listener.onLayerChanged(this);
        }
    }


    @Override
    protected boolean acceptsType(int type) {
        return type == 103
                || type == 100
                || type == 101;
    }

}
