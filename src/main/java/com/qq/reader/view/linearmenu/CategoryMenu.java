/*
 * A book-list category menu whose list starts with a header holding a category title, set through
 * setHeaderTitle. The header is added before initList attaches the adapter, and taps on it get no
 * item response.
 */
package com.qq.reader.view.linearmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;

public class CategoryMenu extends BaseLinearMenu {

    public CategoryMenu(Activity activity) {
        super(activity);
        View header = LayoutInflater.from(context).inflate(
                R.layout.category_linear_menu_header_view, null);
        listView.addHeaderView(header);
        titleView = (TextView) header.findViewById(R.id.catrgory_name);

        initList();
    }

    TextView titleView;

    public void setHeaderTitle(CharSequence name) {
        titleView.setText(name);
    }

}
