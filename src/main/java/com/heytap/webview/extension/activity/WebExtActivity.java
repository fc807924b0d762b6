/*
 * Hosts fragments built from intent extras in one container and tracks their tags in a stack. On
 * first creation and on every new intent, processIntent picks a fragment class by a name extra, or
 * else by a style looked up in StyleFragmentRegister with "default" as fallback. It builds the
 * fragment with the URI and extra bundle and adds it under a tag. Fragments from new intents go on
 * the back stack but the first does not. The tag stack survives recreation through the saved
 * instance state. A back press first lets the top fragment handle goBack before a tag is popped.
 */
package com.heytap.webview.extension.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.heytap.webview.extension.R;
import com.heytap.webview.extension.fragment.WebExtFragment;

import java.util.ArrayList;

public class WebExtActivity extends AppCompatActivity {

    /**
     * Tags of the added fragments in order, with the top one last; it is null after onDestroy.
     */
    private ArrayList<String> mStack;

    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before processIntent, because pushFragment commits through it.
        mFragmentManager = getSupportFragmentManager();
        // init window and decor
        initWindowAndDecor();
        setContentView(R.layout.activity_webext_layout);
        // Only a fresh start processes the launching intent; after recreation only the tag list is
        // read back.
        if (savedInstanceState == null) {
            mStack = new ArrayList<>();
            processIntent(getIntent(), false);
        } else {
            mStack = savedInstanceState.getStringArrayList(RouterKey.TAG_STACK);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStack = null;
        mFragmentManager = null;
    }

    private void initWindowAndDecor() {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the status bar transparent; the call is guarded because setStatusBarColor
            // exists only from Lollipop on.
            window.setStatusBarColor(0);
        }
        // Lets content lay out behind the status bar, with stable insets.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * A non-empty fragment-name extra takes priority over the style extra. The tag is added only
     * after commit returns, so if an IllegalStateException is caught, mStack is left unchanged.
     */
    void processIntent(Intent intent, boolean isNewIntent) {
        try {
            String fragmentName = intent.getStringExtra(RouterKey.FRAGMENT);
            if (!TextUtils.isEmpty(fragmentName)) {
                startFragmentByName(intent, fragmentName, isNewIntent);
                return;
            }
            startFragmentByStyle(intent, isNewIntent);
        } catch (IllegalStateException e) {
        }
    }

    private void startFragmentByName(Intent intent, String fragmentName, boolean isNewIntent) {
        Uri uri = intent.getParcelableExtra(RouterKey.URI);
        Bundle bundle = intent.getBundleExtra(RouterKey.EXT_BUNDLE);
        WebExtFragment.Builder builder = new WebExtFragment.Builder();
        builder.setUri(uri).addBundle(bundle);
        // The cast requires the built fragment to be a BaseStyleFragment; processIntent does not
        // catch a ClassCastException.
        BaseStyleFragment fragment = (BaseStyleFragment) builder.build(this, fragmentName);
        pushFragment(intent, fragment, isNewIntent);
    }

    private void startFragmentByStyle(Intent intent, boolean isNewIntent) {
        String style = intent.getStringExtra(RouterKey.STYLE);
        Class<? extends BaseStyleFragment> fragmentClass =
                StyleFragmentRegister.INSTANCE.getFragment(style);
        // If no class is registered for the style, the class registered under "default" is used.
        if (fragmentClass == null) {
            fragmentClass = (Class<? extends BaseStyleFragment>)
                    StyleFragmentRegister.INSTANCE.getFragment("default");
        }
        Uri uri = intent.getParcelableExtra(RouterKey.URI);
        Bundle bundle = intent.getBundleExtra(RouterKey.EXT_BUNDLE);
        WebExtFragment.Builder builder = new WebExtFragment.Builder();
        builder.setUri(uri).addBundle(bundle);
        BaseStyleFragment fragment = (BaseStyleFragment) builder.build(this, fragmentClass);
        pushFragment(intent, fragment, isNewIntent);
    }

    private String generateTag(BaseStyleFragment fragment) {
        // The tag is whatever the fragment's toString returns, and getFragment later looks it up
        // by that tag.
        return fragment.toString();
    }

    private void pushFragment(Intent intent, BaseStyleFragment fragment, boolean isNewIntent) {
        String tag = generateTag(fragment);
        // For example, launch A: the stack is [A] and the back stack is empty. A new intent adds
        // B: the stack is [A, B] with one back entry. Pressing Back with B unhandled leaves [A]
        // and pops B. Pressing it again leaves [] and finishes the activity.
        if (isNewIntent) {
            mFragmentManager.beginTransaction()
                    .add(R.id.webext_activity_decor, fragment, tag)
                    .addToBackStack(null)
                    .commit();
        } else {
            mFragmentManager.beginTransaction()
                    .add(R.id.webext_activity_decor, fragment, tag)
                    .commit();
        }
        mStack.add(tag);
    }

    /**
     * With stack [A, B], this leaves [A] and pops B synchronously. With [A] it empties the stack
     * and finishes instead of popping.
     */
    void popBack() {
        popTag();
        if (mStack.size() == 0) {
            finish();
        } else {
            mFragmentManager.popBackStackImmediate();
        }
    }

    String topTag() {
        if (mStack.isEmpty()) {
            // Returns null when the stack is empty, and getFragment then yields null.
            return null;
        }
        return mStack.get(mStack.size() - 1);
    }

    private void popTag() {
        if (mStack.isEmpty()) {
            return;
        }
        mStack.remove(mStack.size() - 1);
    }

    private BaseStyleFragment getFragment(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        // The cast holds for tags from mStack, since pushFragment only adds BaseStyleFragment
        // instances.
        return (BaseStyleFragment) mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(RouterKey.TAG_STACK, mStack);
    }

    @Override
    public void onBackPressed() {
        String tag = topTag();
        BaseStyleFragment fragment = getFragment(tag);
        // If goBack returns true, the fragment has consumed the press and the stack is left alone.
        // Otherwise the top tag is dropped and the default handling pops the back stack or
        // finishes.
        if (fragment == null || !fragment.goBack()) {
            popTag();
            super.onBackPressed();
        }
    }
}
