/*
 * Supplies the layout and view ids that a load-more list footer uses for its loading, failed and
 * finished states, and on each state bind also shows or hides an extra bottom view under the
 * finished state to match the preloading flag.
 */
package com.qq.reader.view;

import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;

public class ChannelLoadMoreView extends ListAdapter2 {

    //设置底部布局
    @Override
    public int getLoadMoreLayoutId() {
        return ResourceIds.LayoutIds.channel_load_more_layout;
    }

    //设置{正在加载提示}布局
    @Override
    protected int getLoadingLayoutId() {
        return ResourceIds.Ids.layout_loading;
    }
    //设置{加载失败}提示布局
    @Override
    protected int getLoadFailLayoutId() {
        return ResourceIds.Ids.view_load_fail;
    }

    //设置{加载完毕}提示布局
    @Override
    protected int getLoadEndLayoutId() {
        return ResourceIds.Ids.view_load_end;
    }

    @Override
    public void setLoadMoreText(String text) {
        // Only stores the text in the inherited field; no view is updated here.
        loadMoreText = text;
    }

    @Override
    protected void bindState(RecyclerViewHolder holder, boolean isPreLoading) {
        super.bindState(holder, isPreLoading);
        holder.setVisible(ResourceIds.Ids.view_load_end_bottom, isPreLoading);
    }
}
