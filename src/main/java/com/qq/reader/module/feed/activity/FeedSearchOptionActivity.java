/*
 * Reads the "data" JSON for the title and the option file's address, maps the address to a local
 * path and, when the file is not there yet, downloads it before building the option fragment.
 * showOptions hands the fragment the intent's extras and the earlier choice ("options"). The
 * fragment then reports each change, and the screen's result is rewritten every time.
 */
package com.qq.reader.module.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.DownloadListener2;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.utils.FileUtils;
import com.qq.reader.module.bookstore.qnative.fragment.SearchOptionFragment;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.io.File;

/**
 * A search option screen (/bookStore/searchOption): the options of the option file that "data"
 * names ({"name": title, "file_name": the file's address}), fetched once into its local place,
 * shown by SearchOptionFragment with the choices of "options" ("key=id1,id2&key2=-1") made. Each
 * change of the choice is the screen's result: "options", the chosen options as that string.
 */
public class FeedSearchOptionActivity extends ReaderBaseActivity implements SearchOptionFragment.OptionChangeListener {
    private static final String TAG = "FeedSearchOptionActivity";

    private Bundle extras;
    private SearchOptionFragment optionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_search_option_layout);
        // An intent with no extras gets an empty Bundle, so the getString calls here and in
        // showOptions need no null checks.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String url = null;
        try {
            // A missing "data" parses as "{}", giving an empty title and file_name; malformed JSON
            // is logged and leaves url null.
            JSONObject data = new JSONObject(extras.getString("data", "{}"));
            ((TextView) findViewById(R.id.profile_header_title)).setText(data.optString("name"));
            url = data.optString("file_name");
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        String path = FileUtils.getLocalFilePath(url);
        // With no local path, or with the file already fetched, the options show at once.
        if (path == null || new File(path).isFile()) {
            showOptions();
            return;
        }
        // The download writes into path, so its folders are made first.
        new File(path).getParentFile().mkdirs();
        ReaderDownloadTask task = new ReaderDownloadTask(getApplicationContext(), path, url);
        task.setStrongRefListener(new DownloadListener2() {
            @Override
            public void onDownloadFinished(boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Options are shown whether or not the download succeeded; once the screen
                        // is finishing, no fragment is added.
                        if (!isFinishing()) {
                            showOptions();
                        }
                    }
                });
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void showOptions() {
        optionFragment = new SearchOptionFragment();
        optionFragment.initWithArguments(extras);
        optionFragment.setOnOptionChangeListener(this);
        optionFragment.restoreOptions(extras.getString("options"));
        // commitAllowingStateLoss lets the commit go through after the state was saved, which can
        // happen when the download ends while the screen is in the background.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_option_container, optionFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Null until showOptions has run, for example while the file is still downloading.
     */
    public SearchOptionFragment getOptionFragment() {
        return optionFragment;
    }

    @Override
    public void onOptionChanged(String categoryKey, String selectedOptionNames) {
        // Each change overwrites the result with the fragment's full query string, so the screen
        // hands back the choice as it stands when it closes.
        setResult(RESULT_OK, new Intent().putExtra("options", optionFragment.buildQueryString()));
    }
}
