/*
 * Keys under which WebExtActivity reads its intent extras and saves its fragment tag stack.
 */
package com.heytap.webview.extension.activity;

public interface RouterKey {

    String FRAGMENT = "webext_fragment";

    String URI = "webext_uri";

    String EXT_BUNDLE = "webext_ext_bundle";

    String STYLE = "webext_style";

    String TAG_STACK = "webext_tag_stack";

    String TITLE = "DefaultStyle.title";
}
