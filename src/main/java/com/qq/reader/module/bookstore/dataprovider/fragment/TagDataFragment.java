package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.widget.TextView;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerClassifyPage;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;

import org.json.JSONObject;

/**
 * The books of a category: the category page's list, under a line that names the category and
 * how many books it holds (the page's classify bar).
 */
public class TagDataFragment extends BaseListFragment {
    private TextView classifyBar;

    @Override
    public void bindPageData(NativeServerPage page) {
        super.bindPageData(page);
        if (!(page instanceof NativeServerClassifyPage) || listView == null) {
            return;
        }
        JSONObject info = ((NativeServerClassifyPage) page).getClassifyBarInfo();
        if (info == null) {
            return;
        }
        if (classifyBar == null) {
            classifyBar = new TextView(getActivity());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            classifyBar.setPadding(pad, pad, pad, pad);
            listView.addHeaderView(classifyBar, null, false);
        }
        String name = info.optString("name");
        int count = info.optInt("bookCount");
        classifyBar.setText(count > 0 ? name + " · " + count : name);
    }

    /** The id of the tag that the page's data selects (a label page's first tag); 0: none. */
    protected int getSelectId(JSONObject json) {
        return 0;
    }

    /** The sub-category shown; 0: none. */
    protected int getSudId() {
        return 0;
    }
}
