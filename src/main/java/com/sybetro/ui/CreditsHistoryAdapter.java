/*
 * Expandable-list adapter for credit records. Each group holds the records that share a date key
 * and shows its formatted date with add and subtract totals. Each child row shows one record's
 * time, description and signed amount. addGroups merges incoming groups into the existing ones by
 * date, so a later page of history extends a group already shown instead of adding a second header
 * for the same date. The list view then reads groups by position through the standard adapter
 * callbacks, and recycled rows are reused through small holder objects stored as view tags.
 */
package com.sybetro.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.model.CreditsRecord.CreditsRecordGroup;
import com.heytap.uccreditlib.model.CreditsRecord.CreditsRecordItem;
import com.platform.usercenter.common.lib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditsHistoryAdapter extends BaseExpandableListAdapter {

    public ExpandableListView listView;
    public LayoutInflater inflater;
    public Resources resources;
    /**
     * Groups in display order; each date appears once, at the position where it was first added.
     */
    public List<CreditsRecordGroup> groups = new ArrayList<>();
    /**
     * Index from a group's date to the group object held in groups, used by addGroups to find an
     * existing group to merge into.
     */
    public HashMap<Long, CreditsRecordGroup> groupsById = new HashMap<>();
    /**
     * Running count of records passed to addGroups, including records merged into existing groups.
     */
    public int totalChildren = 0;

    public CreditsHistoryAdapter(Context context, ExpandableListView listView) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    /**
     * A null or empty list is ignored and null entries are skipped. When a group's date is already
     * known, its records are appended to the existing group and the new group object is dropped,
     * so only the list grows; addTotal and subTotal of the existing group stay as they were.
     * Example: existing group D with 3 records plus incoming D with 2 leaves one D entry with 5
     * records, and totalChildren grows by 2.
     */
    public void addGroups(List<CreditsRecordGroup> newGroups) {
        if (CollectionUtils.isEmpty(newGroups)) {
            return;
        }
        final int count = newGroups.size();
        for (int i = 0; i < count; i++) {
            CreditsRecordGroup newGroup = newGroups.get(i);
            if (newGroup != null) {
                CreditsRecordGroup groupWithSameId = groupsById.get(newGroup.date);
                // Counted before the merge decision, so records count whether they join an
                // existing group or arrive in a new one.
                totalChildren += newGroup.list.size();
                if (groupWithSameId != null) {
                    groupWithSameId.list.addAll(newGroup.list);
                    groupsById.put(newGroup.date, groupWithSameId);
                } else {
                    groupsById.put(newGroup.date, newGroup);
                    groups.add(newGroup);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions come from the list view and are used as given; only an empty groups list
        // returns early, and a group whose list is null reports no children.
        if (CollectionUtils.isEmpty(groups)) {
            return 0;
        }
        List<CreditsRecordItem> children = groups.get(groupPosition).list;
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return CollectionUtils.isEmpty(groups) ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public CreditsRecordItem getChildItem(int groupPosition, int childPosition) {
        if (CollectionUtils.isEmpty(groups)) {
            return null;
        }
        List<CreditsRecordItem> children = groups.get(groupPosition).list;
        return children != null ? children.get(childPosition) : null;
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list view cannot track rows
     * by id across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Adopts the parent as the list view when none was given at construction; the cast
        // requires the parent to be an ExpandableListView.
        if (listView == null && parent != null) {
            listView = (ExpandableListView) parent;
        }
        GroupHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored as its tag
        // lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.widget_credits_list_group_item_layout, parent, false);
            holder.month = (TextView) convertView.findViewById(R.id.credits_group_month);
            holder.add = (TextView) convertView.findViewById(R.id.credits_group_add);
            holder.sub = (TextView) convertView.findViewById(R.id.credits_group_sub);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CreditsRecordGroup group = CollectionUtils.isEmpty(groups) ? null : groups.get(groupPosition);
        if (group != null) {
            holder.month.setText(group.formatDate);
            // A zero total selects the _without_minus or _without_plus format string, and any
            // other total selects the signed one; both receive the total as their argument.
            // Example: addTotal 15 and subTotal 0 use user_credits_history_add with 15 and
            // user_credits_history_sub_without_minus with 0.
            if (group.subTotal == 0) {
                holder.sub.setText(resources.getString(R.string.user_credits_history_sub_without_minus, group.subTotal));
            } else {
                holder.sub.setText(resources.getString(R.string.user_credits_history_sub, group.subTotal));
            }
            if (group.addTotal == 0) {
                holder.add.setText(resources.getString(R.string.user_credits_history_add_without_plus, group.addTotal));
            } else {
                holder.add.setText(resources.getString(R.string.user_credits_history_add, group.addTotal));
            }
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (listView == null && parent != null) {
            listView = (ExpandableListView) parent;
        }
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.widget_credits_list_child_item_layout, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.credits_history_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.credits_history_item_content);
            holder.amount = (TextView) convertView.findViewById(R.id.credits_history_item_amount);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        CreditsRecordItem item = getChildItem(groupPosition, childPosition);
        if (item != null) {
            holder.time.setText(item.formatTime);
            holder.content.setText(item.description);
            // Example: amount 20 with isAdd() true gives +20 in the addition color, otherwise -20
            // in the deduction color. Both branches set the color because a recycled row keeps the
            // color of whatever it showed before. The text passes through Html.fromHtml, so any
            // markup in it is interpreted rather than shown literally.
            if (item.isAdd()) {
                holder.amount.setText(Html.fromHtml(StringBuilderHelper.newBuilder("+").append(item.amount).toString()));
                holder.amount.setTextColor(Color.parseColor("#3FCAB8"));
            } else {
                holder.amount.setText(Html.fromHtml(StringBuilderHelper.newBuilder("-").append(item.amount).toString()));
                holder.amount.setTextColor(Color.parseColor("#ff0000"));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list view delivers child clicks for them.
        return true;
    }


    /**
     * Holders cache each row's TextViews so binding does not search the view tree again.
     */
    private static class GroupHolder {
        public TextView month;
        public TextView add;
        public TextView sub;
    }

    private static class ChildHolder {
        public TextView time;
        public TextView content;
        public TextView amount;
    }
}
