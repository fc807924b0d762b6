package com.qq.reader.module.bookstore.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.book.R;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * What a search screen shows before a search: the user's search history (with a button that
 * clears it) and the words people search for now (with a button for other ones). A tap on a word
 * hands it to the listener.
 */
public class SearchDefaultPage {

    public interface OnActionListener {
        void onChangeHotWords(View view);

        void onClearHistory(View view);

        /** A word of the history or the hot words was tapped (qurl: its link, may be empty). */
        default void onWordClick(String keyword, String qurl) {
        }
    }

    private View root;
    private View historyView;
    private SearchWaterFallsView historyWords;
    /** The hot words section. */
    public View hotWordView;
    private SearchWaterFallsView hotWords;
    private Activity activity;
    private OnActionListener listener;
    /** The page of hot words shown (the server's changenum). */
    private int hotWordPage;

    public void init(ViewGroup parent, Activity activity, String historyKey, String hotWordTag, String hotWordJsonPath) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(R.layout.search_default_page, parent, false);
        parent.addView(root);
        historyView = root.findViewById(R.id.search_history_layout);
        historyWords = root.findViewById(R.id.search_history_words);
        hotWordView = root.findViewById(R.id.search_hot_layout);
        hotWords = root.findViewById(R.id.search_hot_words);
        root.findViewById(R.id.search_history_clear).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClearHistory(v);
            }
        });
        root.findViewById(R.id.search_hot_change).setOnClickListener(v -> {
            hotWordPage++;
            if (listener != null) {
                listener.onChangeHotWords(v);
            }
        });
        historyView.setVisibility(View.GONE);
        hotWordView.setVisibility(View.GONE);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public int getHotWordPage() {
        return hotWordPage;
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /** Shows the history section if it holds searches. */
    public void showHistory() {
        show();
        historyView.setVisibility(historyWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the hot words section if it holds words. */
    public void showHotWords() {
        show();
        hotWordView.setVisibility(hotWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setHistory(List<SearchHistory> histories) {
        historyWords.removeAllViews();
        if (histories != null) {
            for (SearchHistory history : histories) {
                addWord(historyWords, 1, history.getKeyWord(), history.getQurl(), 1);
            }
        }
        historyView.setVisibility(historyWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setHotWords(Set<SearchHotWord> words) {
        hotWords.removeAllViews();
        if (words != null) {
            for (SearchHotWord word : words) {
                addWord(hotWords, 2, word.getKeyword(), word.getQurl(), word.getStyle());
            }
        }
        hotWordView.setVisibility(hotWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The hot words of a saved answer of the server (or of the asset shipped with the app). */
    public void setHotWords(String json) {
        try {
            setHotWords(TextUtils.isEmpty(json) ? null : SearchHotWord.parse(json));
        } catch (Exception e) {
            Log.printErrStackTrace("SearchDefaultPage", e, null, null);
            clearHotWords();
        }
    }

    /** The hot search rank (the answer of SearchRankTask: its "bookList"): the titles, a tap searches one. */
    public void setRankData(String json) {
        SearchWaterFallsView rankWords = root.findViewById(R.id.search_rank_words);
        rankWords.removeAllViews();
        try {
            JSONArray books = TextUtils.isEmpty(json) ? null : new JSONObject(json).optJSONArray("bookList");
            for (int i = 0; books != null && i < books.length(); i++) {
                String title = books.optJSONObject(i) == null ? "" : books.optJSONObject(i).optString("title");
                if (!TextUtils.isEmpty(title)) {
                    addWord(rankWords, 2, title, "", 0);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("SearchDefaultPage", e, null, null);
        }
        root.findViewById(R.id.search_rank_layout).setVisibility(rankWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The page takes the screen's background (the new style follows the system theme). */
    public void applyNewStyle() {
        root.setBackground(null);
    }

    public void clearHotWords() {
        setHotWords((Set<SearchHotWord>) null);
    }

    private void addWord(SearchWaterFallsView view, int type, String text, String qurl, int style) {
        SearchWaterFallsView.WordItem item = new SearchWaterFallsView.WordItem();
        item.text = text;
        item.link = qurl;
        item.style = style;
        view.addView(view.createWordView(type, item, activity, v -> {
            if (listener != null) {
                listener.onWordClick(item.text, item.link);
            }
        }));
    }
}
