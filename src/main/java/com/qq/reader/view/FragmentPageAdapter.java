package com.qq.reader.view;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qq.reader.fragment.BaseFragment;

/**
 * Pager adapter whose pages are BaseFragments built by getItem; it remembers the page fragments
 * the pager holds, so getFragment can hand them out.
 */
public abstract class FragmentPageAdapter extends FragmentPagerAdapter {

    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public abstract BaseFragment getItem(int position);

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
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * The fragment of the page at position, or null when the pager has not built it.
     */
    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }
}
