package com.qq.reader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabItem;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a filter panel: the item's name over its options as tags, one of which is chosen (a tap
 * chooses another). The choice is handed on by commitSelection, when the panel's choice is
 * confirmed; a tap itself is only told to the item click listener.
 */
public class TagGroupHolder {

    public interface OnTagSelectedListener {
        void onTagSelected(TabOption option);
    }

    public interface OnItemClickListener {
        void onItemClick(TabItem selectedTabItem, View tv);
    }

    private final View view;
    private final TextView title;
    private final ViewGroup tagContainer;
    private final List<TextView> tagViews = new ArrayList<>();
    private TabItem item;
    private int[] selectedIds;
    private OnTagSelectedListener tagSelectedListener;
    private OnItemClickListener itemClickListener;

    public TagGroupHolder(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.search_tab_tag_group, null);
        title = view.findViewById(R.id.tag_group_title);
        tagContainer = view.findViewById(R.id.tag_group_tags);
    }

    public View getView() {
        return view;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        tagSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The options chosen when the row is bound (null: the item's default option). */
    public void setSelectedIds(int[] ids) {
        selectedIds = ids;
        if (item != null) {
            selectDefault();
        }
    }

    public void bindData(TabItem tabItem) {
        item = tabItem;
        title.setText(tabItem.name);
        tagContainer.removeAllViews();
        tagViews.clear();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (TabOption option : tabItem.options) {
            TextView tag = (TextView) inflater.inflate(R.layout.search_tab_tag_item, tagContainer, false);
            tag.setText(option.name);
            tag.setTag(option);
            tag.setOnClickListener(v -> {
                select(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, v);
                }
            });
            tagViews.add(tag);
            tagContainer.addView(tag);
        }
        selectDefault();
    }

    /** Back to the options chosen at the start (selectedIds, else the item's default). */
    public void selectDefault() {
        TextView chosen = null;
        for (TextView tag : tagViews) {
            int id = ((TabOption) tag.getTag()).id;
            if (selectedIds != null ? contains(selectedIds, id) : id == item.defaultOptionId) {
                chosen = tag;
                break;
            }
        }
        if (chosen == null && !tagViews.isEmpty()) {
            chosen = tagViews.get(0);
        }
        select(chosen);
    }

    private void select(View chosen) {
        for (TextView tag : tagViews) {
            tag.setSelected(tag == chosen);
        }
    }

    /** Hands the chosen option on to the tag listener. */
    public void commitSelection() {
        for (TextView tag : tagViews) {
            if (tag.isSelected() && tagSelectedListener != null) {
                tagSelectedListener.onTagSelected((TabOption) tag.getTag());
            }
        }
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
