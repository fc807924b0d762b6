/*
 * Creates page views for ReaderPageSwither. Each call builds a new ReaderTextPageView tied to the
 * switcher's page context and passes the switcher itself for two more arguments. Left, top and
 * right padding are the configured font style value plus 14.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.reader.readengine.layout.ReadEngineConfig;

public class TextPageViewProvider implements ReaderPageSwither.PageViewCreator {
    private Context context;
    private Activity activity;

    public TextPageViewProvider(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View createPageView(ReaderPageSwither swither) {
        ReaderTextPageView view = new ReaderTextPageView(this.context, this.activity, swither.getmPageContext(), swither, swither);
        int padding = (ReadEngineConfig.fontStyle + 14);
        view.setPadding(padding, padding, padding,ReadEngineConfig.colorScheme);
        return view;
    }
}
