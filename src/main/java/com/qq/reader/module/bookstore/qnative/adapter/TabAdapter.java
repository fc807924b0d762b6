package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * Pager adapter of a tabbed page: one fragment per TabInfo (the TabInfo's own instance, or a new
 * one of its class), with the TabInfo's extras and title. Subclasses make the tab views.
 */
public abstract class TabAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    protected final List<TabInfo> tabList;
    protected final WebAdViewPager viewPager;
    protected final Context context;
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public TabAdapter(FragmentManager fragmentManager, List<TabInfo> tabList, WebAdViewPager viewPager, Context context) {
        super(fragmentManager);
        this.tabList = tabList;
        this.viewPager = viewPager;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabList.get(position);
        BaseFragment fragment = info.mFragment;
        if (fragment == null) {
            try {
                fragment = (BaseFragment) info.cls.newInstance();
            } catch (Exception e) {
                Log.printErrStackTrace("TabAdapter", e, null, null);
                throw new IllegalStateException("can't make the fragment of tab " + position, e);
            }
        }
        fragment.setExtras(info.args);
        fragment.setName(info.title);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            fragments.put(position, (BaseFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // tabs may change when the channel list comes in: every page is made again
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).title;
    }

    /** The fragment shown for the tab at position, null while the pager has not made it. */
    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }
}
