/*
 * Shows a full-screen guide pager whose page list is chosen once, at creation, from a ROM check
 * and feature flags. onCreate builds the views and swaps in a fixed-duration scroller by
 * reflection before the adapter is attached. The adapter turns each GuidePageInfo into a fragment
 * by instantiating its class and passing it that page's resource ids. Page changes reach
 * onPageSelected through the indicator, which looks up the fragment at the new index and calls
 * release on it. gotoMain starts MainActivity with this activity's extras, then finishes this
 * activity on a later turn of the message loop.
 */
package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.common.config2.FeatureFlags;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.fragment.BaseGuideFragment;
import com.qq.reader.module.bookstore.qnative.fragment.GuideFragment;
import com.qq.reader.module.bookstore.qnative.fragment.GuideImageFragment;
import com.qq.reader.view.CirclePageIndicator;
import com.qq.reader.view.FixedDurationScroller;
import com.qq.reader.view.FragmentPageAdapter;
import com.qq.reader.view.UnTouchViewPager;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class GuideActivity extends ReaderBaseActivity implements ViewPager.OnPageChangeListener {

	private UnTouchViewPager viewPager;
	private CirclePageIndicator indicator;
	private ImageView guideImage;
	private GuidePagerAdapter adapter;
	
	
	@Override
    protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

        // The action bar may be absent, so it is hidden only when one exists.
        if (getReaderActionBar() != null) {
            getReaderActionBar().hide();
        }

        initViews();
        setSwipeBackEnable(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏的代码
	}

    private void initViews() {
        setContentView(R.layout.guidelayout);
        viewPager = (UnTouchViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // 通过反射替换ViewPager的Scroller
        try {
            Field mScroller;
            mScroller = UnTouchViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // Setting the field here, before the adapter is attached and before any page change,
            // means every scroll the pager runs uses this scroller's timing.
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), null);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace("GuideActivity", e, null, null);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.printErrStackTrace("GuideActivity", e, null, null);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.printErrStackTrace("GuideActivity", e, null, null);
            e.printStackTrace();
        }
        guideImage = (ImageView) findViewById(R.id.guide_img);
        adapter = new GuidePagerAdapter(createGuidePages());
        viewPager.setAdapter(adapter);
        // The activity is registered on the indicator rather than on the pager, so page-change
        // events reach onPageSelected through the indicator.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
    }

    /**
     * Branch order matters: the RomUtils check comes first, and there preview builds get three
     * GuideFragment pages using content/title pairs 1 to 3, while other builds get one image page.
     * On other ROMs, preview gets one GuideFragment page, and every remaining case gets the same
     * single image page, with -1 passed as titleRes instead of a drawable id.
     */
    private GuidePageInfo[] createGuidePages() {

        if(RomUtils.isHuawei())
        {
            if (FeatureFlags.isPreview) {
                return new GuidePageInfo[]{new GuidePageInfo(GuideFragment.class, R.layout.guide_img_1, R.drawable.guide_content_1, R.drawable.guide_title_1),
                        new GuidePageInfo(GuideFragment.class, R.layout.guide_img_1, R.drawable.guide_content_2, R.drawable.guide_title_2),
                        new GuidePageInfo(GuideFragment.class, R.layout.guide_img_1, R.drawable.guide_content_3, R.drawable.guide_title_3)};
            } else {

                return new GuidePageInfo[]{new GuidePageInfo(GuideImageFragment.class, R.layout.guide_img_5, R.drawable.guideimg_5, -1)};
            }
        }
        else if (FeatureFlags.isPreview) {
            return new GuidePageInfo[]{new GuidePageInfo(GuideFragment.class, R.layout.guide_img_3, R.drawable.guide_img_3, R.drawable.guide_title_3)};
        } else  if (FeatureFlags.isLogEnabled || FeatureFlags.isTestEnv) {
            return new GuidePageInfo[]{new GuidePageInfo(GuideImageFragment.class, R.layout.guide_img_5, R.drawable.guideimg_5, -1)};
        } else {
            return new GuidePageInfo[]{new GuidePageInfo(GuideImageFragment.class, R.layout.guide_img_5, R.drawable.guideimg_5, -1)};
        }
    }

    /**
     * getExtras returns null when the launching intent has none, so extras are copied only when
     * present.
     */
    public void gotoMain() {
        final Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // finish is posted to this thread's Looper, so it runs after startActivity has returned,
        // on a later loop turn.
        new Handler().post(() -> finishActivity());
    }

    private void finishActivity() {
        finish();
    }

	@Override
    public boolean needCheckPermissions() {
		return false;
	}

	@Override
    public int getImmerseMode() {
        return 1;
	}

	@Override
    public void onPageScrollStateChanged(int state) {
	}

	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
    public void onPageSelected(int index) {
        // The cast relies on createPage, which only builds BaseGuideFragment instances; release is
        // skipped when getFragment gives null for the selected index.
        BaseGuideFragment page = (BaseGuideFragment) adapter.getFragment(index);
        if (page != null) {
            page.release();
        }
	}
	
	/**
	 * Holds one page: the fragment class to instantiate, plus the layout, image and title resource
	 * ids handed to that fragment.
	 */
	private class GuidePageInfo
	{
		private Class fragmentClass;
		private int layoutRes;
		private int imageRes, titleRes;

        public GuidePageInfo(Class fragmentClass, int layoutRes, int imageRes, int titleRes) {
			this.fragmentClass = fragmentClass;
			this.layoutRes = layoutRes;
			this.imageRes = imageRes;
			this.titleRes = titleRes;
		}
	}
	
	/**
	 * Creates fragments on demand from a fixed page array, so getCount is simply the array length.
	 */
	class GuidePagerAdapter extends FragmentPageAdapter {
		private GuidePageInfo[] pages;

		public GuidePagerAdapter(GuidePageInfo[] pages) {
			super(getSupportFragmentManager());
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public BaseFragment getItem(int position) {
            return createPage(position);
		}
		/**
		 * Creates the fragment through its class's no-argument constructor, then sets the index
		 * and resources. If instantiation throws either caught exception, the stack trace is
		 * printed and null is returned.
		 */
		private BaseGuideFragment createPage(int pageIndex) {
			BaseGuideFragment fragment = null;
			Class cls = pages[pageIndex].fragmentClass;
			try {
				fragment = (BaseGuideFragment) cls.newInstance();
                fragment.setPageIndex(pageIndex);
				fragment.setLayoutRes(pages[pageIndex].layoutRes);
				fragment.setImageRes(pages[pageIndex].imageRes);
				fragment.setTitleRes(pages[pageIndex].titleRes);

			} catch (InstantiationException e) {
				Log.printErrStackTrace("GuideViewPagerAdapter", e, null, null);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
		}
	}
}
