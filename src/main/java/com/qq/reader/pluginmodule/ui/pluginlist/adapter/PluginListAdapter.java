/*
 * Binds PluginItem rows into a RecyclerView and opens the matching screen when a row is tapped.
 * setData copies the given rows into the adapter's own list and redraws everything. Each holder
 * keeps the item it last bound so its click handler knows which plugin type to pass on. Icons are
 * hidden on Huawei and Cofree ROMs; elsewhere the plugin image URL is loaded with the book cover
 * options.
 */
package com.qq.reader.pluginmodule.ui.pluginlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.ui.download.PluginDownloadActivity;
import com.qq.reader.pluginmodule.ui.fonts.FontsListActivity;
import com.qq.reader.pluginmodule.ui.pluginlist.PluginItem;

import java.util.ArrayList;
import java.util.List;

public class PluginListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows; getItemCount and onBindViewHolder read only this list.
     */
    private List<PluginItem> items = new ArrayList<>();

    public PluginListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so rows already shown stay, and the list can never be
     * emptied through this method.
     */
    public void setData(List<PluginItem> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        Log.i("PluginListAdapter", "setData data size = " + data.size());

        // Clearing before adding replaces the rows instead of appending, so calling setData twice
        // with the same list does not duplicate rows.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PluginViewHolder(inflater.inflate(PluginResources.layout.layout_plugin_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PluginViewHolder) holder).bind(items.get(position));
    }

    /**
     * The whole root layout is the click target; the item saved by bind tells onClick which plugin
     * type to open.
     */
    public class PluginViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private TextView statusView;
        private ImageView redDotView;
        private RelativeLayout rootView;

        private PluginItem item;

        public PluginViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(PluginResources.id.img_plugin_icon);
            nameView = (TextView) itemView.findViewById(PluginResources.id.tv_plugin_name);
            statusView = (TextView) itemView.findViewById(PluginResources.id.tv_plugin_status);
            redDotView = (ImageView) itemView.findViewById(PluginResources.id.img_red_dot);
            rootView = (RelativeLayout) itemView.findViewById(PluginResources.id.root_plugin_item);
            rootView.setOnClickListener(this);
        }

        public void bind(PluginItem item) {
            this.item = item;
            String name = item.getPlugin().getName();
            nameView.setText(name);

            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // between rows with and without it.
            redDotView.setVisibility(this.item.isInstalled() ? View.VISIBLE : View.INVISIBLE);

            Log.i("PluginListAdapter", "bindData imgUrl = " + item.getPlugin().getImageUrl());

            // On these ROMs the icon is GONE, removing its space, and no image load is started.
            if (RomUtils.isHuawei() || RomUtils.isCofree()) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImage(context,
                        item.getPlugin().getImageUrl(),
                        iconView,
                        ImageLoaderUtil.getBookCoverOptions());
            }

            // The status text follows the item's hasUpdate flag, again using INVISIBLE so its
            // space is kept.
            if (item.hasUpdate()) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Log.i("PluginListAdapter", "PluginViewHolder onClick");

            // The type id is passed as a string under plugin_type; for example typeId 2 becomes
            // "2" and opens FontsListActivity, while typeId 5 becomes "5" and opens
            // PluginDownloadActivity.
            int type = item.getPlugin().getTypeId();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("plugin_type", String.valueOf(type));
            intent.putExtras(bundle);
            // Font plugins open their own list screen
            if (String.valueOf(type).equals("2")) {
                intent.setClass(context,FontsListActivity.class);
                context.startActivity(intent);
            } else {
                intent.setClass(context,PluginDownloadActivity.class);
                context.startActivity(intent);
            }
        }
    }
}
