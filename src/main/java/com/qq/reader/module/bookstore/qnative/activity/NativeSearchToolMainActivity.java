/*
 * Shows a search box above one tab holding the hot search rank, and opens the results of a typed
 * keyword. The layout supplies the input and the go button, onCreate wires both to search, and
 * initTabInfo adds the single rank tab. A keyword goes out as a book search, marked as coming from
 * the search tool.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.qurl.QurlJumper;

import java.util.HashMap;

/**
 * The search tool (/bookstore/searchtool): a search box over the books most searched for (the hot
 * search rank); a keyword opens its results.
 */
public class NativeSearchToolMainActivity extends NativeBookStoreTwoLevelActivity {
    /**
     * Set in onCreate and read by search, so search needs onCreate to have run first.
     */
    private EditText input;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.native_search_tool_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = findViewById(R.id.search_tool_input);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware Enter sends both a down and an up event; only the down event, or a
                // null event from an IME action, searches, so one press searches once, while
                // returning true still consumes both events.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return true;
            }
            return false;
        });
        findViewById(R.id.search_tool_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /** The hot search rank under the search box. */
    @Override
    protected void initTabInfo(Bundle extras) {
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "HotSearchRankPage");
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(BaseListFragment.class, "", getString(R.string.search_tool_hot), map));
    }

    private void search() {
        // Trimming makes a keyword of only spaces count as empty, so it shows the toast instead of
        // opening results.
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.search_tool_empty));
            return;
        }
        QurlJumper.openSearchResult(this, keyword, "book", null, "searchtool");
    }
}
