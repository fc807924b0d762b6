/*
 * A process-wide factory: createPage reads the page name from the bundle and makePage tries, in
 * order, two name prefixes, a set of exact names, then a class of page.impl found by reflection.
 * When all of these miss it falls back to NativeServerPage, so createPage never hands back null
 * and the listener can always be attached. The bundle given is passed to the page itself, not
 * copied here.
 */
package com.qq.reader.module.bookstore.qnative;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.RankGroupPage;
import com.qq.reader.module.bookstore.qnative.page.RankInventoryPage;
import com.qq.reader.module.bookstore.qnative.page.RankMoreInventoryDetailPage;
import com.qq.reader.module.bookstore.qnative.page.RankMoreInventoryPage;
import com.qq.reader.module.bookstore.qnative.page.RankYearPage;
import com.qq.reader.module.bookstore.qnative.page.impl.ColumnPage;
import com.qq.reader.module.bookstore.qnative.page.impl.DetailPage;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.module.dicovery.audiolist.AudioCategoryPage;
import com.qq.reader.module.dicovery.audiolist.ListAudioBookPage;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Constructor;

/**
 * Makes the page that a page name (KEY_JUMP_PAGENAME) stands for: the rank, detail and search
 * pages by their names, the listen zone's audio categories (BookLibAudioCategory_*) and a category's audio books (Audio), a page class
 * of page.impl by its own name, and any other name a server page whose cards the server names
 * (NativeServerPage).
 */
public class NativePageFactory {
    private static final String TAG = "NativePageFactory";
    private static final String IMPL_PACKAGE = "com.qq.reader.module.bookstore.qnative.page.impl.";
    /**
     * Volatile so that the double-checked lock in getInstance never lets another thread see a
     * half-built factory.
     */
    private static volatile NativePageFactory instance;

    private NativePageFactory() {
    }

    public static NativePageFactory getInstance() {
        if (instance == null) {
            synchronized (NativePageFactory.class) {
                if (instance == null) {
                    instance = new NativePageFactory();
                }
            }
        }
        return instance;
    }

    public NativePage2 createPage(Bundle bundle, PageDataListener listener) {
        // With no bundle the page name is null, so makePage makes a plain NativeServerPage over an
        // empty bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        NativePage2 page = makePage(bundle.getString("KEY_JUMP_PAGENAME"), bundle);
        // The listener may be null, as the two-level activity passes when it only wants to know a
        // page's fragment.
        page.setPageDataListener(listener);
        return page;
    }

    private NativePage2 makePage(String name, Bundle bundle) {
        if (TextUtils.isEmpty(name)) {
            return new NativeServerPage(bundle);
        }
        // Prefixes are checked before the exact names, so "BookLibTopRank_boy" gives a
        // RankGroupPage; no name can start with both prefixes, so their order does not matter.
        if (name.startsWith("BookLibTopRank_")) {
            return new RankGroupPage(bundle);
        }
        if (name.startsWith("BookLibAudioCategory_")) {
            return new AudioCategoryPage(bundle);
        }
        switch (name) {
            case "DetailPage":
                // stat_params may be absent, in which case the page gets null as its statistics.
                return new DetailPage(bundle, bundle.getString("stat_params"));
            case "rankboard_detail":
                return new RankYearPage(bundle);
            case "rankboard_inventory":
                return new RankInventoryPage(bundle);
            case "rank_more_inventory":
                return new RankMoreInventoryPage(bundle);
            case "rank_more_inventory_detail":
                return new RankMoreInventoryDetailPage(bundle);
            case "classicboard_detail":
                return new ColumnPage(bundle);
            case "search":
                return new SearchResultPage(bundle);
            case "Audio":
                return new ListAudioBookPage(bundle);
            default:
                break;
        }
        // A name matched by none of the above, such as "EndPage", is looked up as
        // com.qq.reader.module.bookstore.qnative.page.impl.EndPage; when no usable class is found
        // the server page is made.
        NativePage2 page = byClassName(name, bundle);
        return page != null ? page : new NativeServerPage(bundle);
    }

    /** The page class of page.impl that the name names, made with the page's parameters. */
    private NativePage2 byClassName(String name, Bundle bundle) {
        try {
            Class<?> c = Class.forName(IMPL_PACKAGE + name);
            // A class of that name that is not a NativePage2 is refused, so a name cannot make an
            // arbitrary object of the package.
            if (!NativePage2.class.isAssignableFrom(c)) {
                return null;
            }
            // Only public constructors are seen, and the first one that takes (Bundle) or (Bundle,
            // String) is used; a class with neither yields null and so the server page.
            for (Constructor<?> constructor : c.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0] == Bundle.class) {
                    return (NativePage2) constructor.newInstance(bundle);
                }
                if (types.length == 2 && types[0] == Bundle.class && types[1] == String.class) {
                    return (NativePage2) constructor.newInstance(bundle, bundle.getString("stat_params"));
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return null;
    }
}
