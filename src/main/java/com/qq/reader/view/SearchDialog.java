/*
 * Builds a search dialog in code over TextSearcher's singleton: a text field with a button, a
 * status line and a result list. search clears the old results, shows an ellipsis and starts the
 * searcher with a listener that posts showResults to the main thread on every callback.
 * showResults copies the searcher's result list under its lock into shown and fills the adapter
 * with snippets. Tapping a row hands the matching SearchResult to the listener, and cancelling the
 * dialog sets the searcher's cancelled flag.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.search.SearchResult;
import com.qq.reader.readengine.search.TextSearcher;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Search in the open book: a word field, its button and the list of places found (by
 * TextSearcher); a tap on a place hands it to the listener, which jumps there.
 */
public class SearchDialog {
    public interface SearchListener {
        void onSearchResultClick(SearchResult searchResult);
    }

    private final Dialog dialog;
    private final EditText input;
    private final TextView status;
    private final ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's rows: row n's snippet comes from shown.get(n), which is how a tap
     * finds its result.
     */
    private final List<SearchResult> shown = new ArrayList<>();
    /**
     * Bound to the main looper, so showResults, which touches views, runs on the UI thread
     * whatever thread the searcher calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BookContainer bookContainer;
    private SearchListener listener;

    public SearchDialog(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(activity);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button go = new Button(activity);
        go.setText(android.R.string.search_go);
        go.setOnClickListener(v -> search(input.getText().toString()));
        bar.addView(go);
        root.addView(bar);
        status = new TextView(activity);
        root.addView(status);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against a position beyond the copied results.
            if (listener != null && position < shown.size()) {
                listener.onSearchResultClick(shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> TextSearcher.getInstance().setCancelled(true));
    }

    public void setBookContainer(BookContainer bookContainer) {
        this.bookContainer = bookContainer;
    }

    public void setOnResultClickListener(SearchListener listener) {
        this.listener = listener;
    }

    /** Searches the book for word; the places show when the search ends. */
    public void search(String word) {
        // A missing book or a blank or whitespace-only word starts nothing and leaves the previous
        // results shown.
        if (bookContainer == null || TextUtils.isEmpty(word) || word.trim().length() == 0) {
            return;
        }
        // Writing the word into the field keeps it in step when search is called from code.
        input.setText(word);
        shown.clear();
        adapter.clear();
        status.setText("…");
        TextSearcher searcher = TextSearcher.getInstance();
        // The listener is replaced on every search; it ignores state and result and reloads the
        // whole list, so every callback refreshes it.
        searcher.setListener((ts, state, result) -> handler.post(this::showResults));
        try {
            searcher.startSearch(bookContainer, word, true);
        } catch (Exception e) {
            Log.printErrStackTrace("SearchDialog", e, null, null);
            // shown was cleared above, so a failed start shows 0.
            status.setText(String.valueOf(shown.size()));
        }
    }

    private void showResults() {
        shown.clear();
        adapter.clear();
        // The copy is taken while holding the results list's monitor, so any writer synchronizing
        // on the same list waits meanwhile.
        synchronized (TextSearcher.getResults()) {
            shown.addAll(TextSearcher.getResults());
        }
        for (SearchResult r : shown) {
            adapter.add(r.getSnippet());
        }
        status.setText(String.valueOf(shown.size()));
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The search asks nothing of the reader: it never holds the reading up. */
    public boolean isPassed() {
        return true;
    }
}
