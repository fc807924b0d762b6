/*
 * Supplies the rows for the login-reminder list, with one text view per LoginRemind. Each row gets
 * the adapter-wide color and stores its position as the text view's tag. An
 * UnloginRemindClickListener reads that tag back to find the tapped item. Views are recycled
 * through an UnloginViewHolder stored as the row tag.
 */
package com.synerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.R;
import com.platform.usercenter.common.lib.utils.CollectionUtils;

import java.util.List;

public class UnloginRemindAdapter extends BaseAdapter {
    public Context context;
    public List<VIPCardOperationResult.OperationInfo.LoginRemind> items;// 未登录提醒
    /**
     * 0 means no override, and the layout's own text color is kept.
     */
    public int textColor;

    public UnloginRemindAdapter(Context context, List<VIPCardOperationResult.OperationInfo.LoginRemind> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessor through which UnloginRemindClickListener gets the context for links and
     * statistics.
     */
    public static Context getContext(UnloginRemindAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public VIPCardOperationResult.OperationInfo.LoginRemind getItem(int position) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        UnloginViewHolder hold;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_vf_unlogin_remind_textview, null);
            hold = new UnloginViewHolder();
            hold.textView = view.findViewById(R.id.tv_unlogin_remind);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (UnloginViewHolder) view.getTag();
        }
        VIPCardOperationResult.OperationInfo.LoginRemind item = getItem(position);
        if (item != null) {
            if (textColor != 0) {
                hold.textView.setTextColor(textColor);
            }
            hold.textView.setText(item.content);
            // The position tag is what UnloginRemindClickListener unboxes. It is set again on each
            // bind, so a recycled row reports its current position.
            hold.textView.setTag(position);
            // A new listener is made on each bind, but every one reads the position from the tag,
            // so none of them keeps a stale row.
            hold.textView.setOnClickListener(new UnloginRemindClickListener(this));
        }
        return view;
    }

    class UnloginViewHolder {
        public TextView textView;
        public UnloginViewHolder() {
        }
    }
}
