/*
 * Switches the five main tabs of MainActivity, each a fragment kept under a fixed tag in
 * android.R.id.tabcontent, and routes key events and app exit to them. showTab is the entry point:
 * it reloads the fragments by tag and picks the visible one from index. A repeat tap asks that tab
 * to reload through its Handler; otherwise the old fragment is hidden and the new one is added or
 * shown. Hidden fragments are paused by hand with setSkipResumeLoad(true) and onPause, and resumed
 * with setSkipResumeLoad(false) and onResume, so each pair must stay together. currentTab drives
 * key handling and getCurrentFragment.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qq.reader.activity.AdvFragment;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.ProfileFragment;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.bookhandle.download.audio.AudioDownloadManager;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.flags.MonitorFlags;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.HttpClientManager;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.CategoryTabFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.NativeDynamicTabFragment;
import com.qq.reader.module.discovery.DiscoveryFragment;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.skin.SkinManager;

import format.epub.runtime.EpubRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MainTabManager {
    private BookshelfFragment bookShelfFragment;
    private NativeDynamicTabFragment bookStoreFragment;
    private CategoryTabFragment stackTabFragment;
    private DiscoveryFragment findPageFragment;
    private ProfileFragment profilePageFragment;
    /**
     * The fragment on screen before the current switch; it is hidden and paused when another tab
     * is shown, and it keeps its old value when index is outside 0 to 4.
     */
    private AdvFragment currentFragment;

    public BookshelfFragment getBookShelfFragment() {
        return bookShelfFragment;
    }

    public NativeDynamicTabFragment getBookStoreFragment() {
        return bookStoreFragment;
    }

    public DiscoveryFragment getFindPageFragment() {
        return findPageFragment;
    }

    /**
     * Set at the start of showTab to the requested tab; handleKeyDown and getCurrentFragment read
     * this, not currentFragment.
     */
    private int currentTab = 0;//default is first tab (book shelf)

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * index is the tab on screen now and tab is the one requested; equal values mean a repeat tap,
     * which reloads instead of switching fragments. For example, index 1 and tab 3 hide and pause
     * the store fragment, then show the discovery fragment.
     */
    public void showTab(MainActivity activity, int index, int tab) {
        currentTab = tab;
        initWindowUi(activity);
        boolean requestStatusBarDark = false;
        boolean forceForegroundLight = false;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking the fragments up by tag on every call keeps the fields matched to what the
        // FragmentManager holds, including instances it restored.
        bookShelfFragment = (BookshelfFragment) fragmentManager.findFragmentByTag("bookShelf");
        bookStoreFragment = (NativeDynamicTabFragment) fragmentManager.findFragmentByTag("bookStore");
        stackTabFragment = (CategoryTabFragment) fragmentManager.findFragmentByTag("stackTab");
        findPageFragment = (DiscoveryFragment) fragmentManager.findFragmentByTag("findPage");
        profilePageFragment = (ProfileFragment) fragmentManager.findFragmentByTag("profilePage");
        if (index == 0) {
            currentFragment = bookShelfFragment;
        } else if (index == 1) {
            currentFragment = bookStoreFragment;
        } else if (index == 2) {
            currentFragment = stackTabFragment;
        } else if (index == 3) {
            currentFragment = findPageFragment;
        } else if (index == 4) {
            currentFragment = profilePageFragment;
        }

        // Discovery (tab 3) is the only tab that leaves forceForegroundLight false; it records
        // that discovery was opened and skips the status-bar update below.
        if (tab == 0) {
            showBookShelf(activity, index == tab);
            forceForegroundLight = true;
        } else if (tab == 1) {
            showBookStore(activity, index == tab);
            forceForegroundLight = true;
        } else if (tab == 2) {
            showStackTab(activity, index == tab);
            forceForegroundLight = true;
        } else if (tab == 3) {
            showFindPage(activity, index == tab);
            BaseUiSettings.setDiscoveryClicked(true);
        } else if (tab == 4) {
            showProfilePage(activity, index == tab);
            forceForegroundLight = true;
        }

        if (tab != 3) {
            // known tabs only get the dark status bar when the activity is immersive
            requestStatusBarDark = forceForegroundLight && !DarkModeUtils.isImmersiveActivity(activity) ? false : true;
            ActivityUtils.setStatusBarDark(activity, requestStatusBarDark);
        }

        // Runs after the tab's status-bar choice so that night mode has the last word.
        if(CommonConfig.isNightMode){
            ActivityUtils.setNightStatusBar(activity,false);
        }
    }

    private void showBookShelf(MainActivity activity, boolean needReload) {

        // A repeat tap only sends message 8000007 to the fragment's own Handler; nothing is
        // hidden, shown or reported.
        if (needReload) {
            if (bookShelfFragment != null) {
                Handler handler = bookShelfFragment.getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(8000007);
                }
            }
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                // Pauses the outgoing fragment before the transaction, because a hide transaction
                // alone does not pause a fragment.
                hideCurrentFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // A fragment that was never created, or whose instance is not attached, is
                // replaced by a new one added under the tag, so later findFragmentByTag calls find
                // it.
                if (bookShelfFragment == null || !bookShelfFragment.isAdded()) {
                    bookShelfFragment = new BookshelfFragment();
                    if (currentFragment == null) {
                        transaction.add(android.R.id.tabcontent, bookShelfFragment, "bookShelf");
                    } else {
                        transaction.hide(currentFragment).add(android.R.id.tabcontent, bookShelfFragment, "bookShelf");
                    }

                } else {
                    bookShelfFragment.setSkipResumeLoad(false); //fragment已设为隐藏，需要设置这个标识并onResume()恢复fragment的生命周期
                    bookShelfFragment.onResume();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment).show(bookShelfFragment);
                    } else {
                        transaction.show(bookShelfFragment);
                    }
                }
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, at the cost of losing the change if that state is restored.
                transaction.commitAllowingStateLoss();
            }
            // Reported only on a real switch to the shelf, with islogin set to "1" or "0" from
            // LoginManager.
            Map<String, String> param = new HashMap<>();
            param.put("islogin", (LoginManager.Companion.isLogin()) ? "1" : "0");
            UserActionReporter.onUserAction("event_XA001", param);
        }
    }

    /**
     * Follows the same switch pattern as the shelf tab but is public. A repeat tap sends 8000006
     * and reports event_XJ003, while a real switch reports event_XJ001.
     */
    public void showBookStore(MainActivity activity, boolean needReload) {
        if (needReload) {
            if (bookStoreFragment != null) {
                Handler handler = bookStoreFragment.getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(8000006);
                }
            }
            UserActionReporter.onUserAction("event_XJ003", null);
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            hideCurrentFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (bookStoreFragment == null || !bookStoreFragment.isAdded()) {
                bookStoreFragment = new NativeDynamicTabFragment();
                if (currentFragment == null) {
                    transaction.add(android.R.id.tabcontent, bookStoreFragment, "bookStore");
                } else {
                    transaction.hide(currentFragment).add(android.R.id.tabcontent, bookStoreFragment, "bookStore");
                }
            } else {
                bookStoreFragment.setSkipResumeLoad(false);// fragment已设为隐藏，需要设置这个标识并onResume()恢复fragment的生命周期
                bookStoreFragment.onResume();
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(bookStoreFragment);
                } else {
                    transaction.show(bookStoreFragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        UserActionReporter.onUserAction("event_XJ001", null);

        //上个状态是登录的，此时则需要通知书城刷新
        if(ReaderBaseActivity.isLastLoginState){
            // Clearing the flag first means this refresh runs once, until the flag is set true
            // again.
            ReaderBaseActivity.isLastLoginState = false;
            bookStoreFragment.onVisibilityChanged(false);
        }
    }

    /**
     * A repeat tap sends 8000009 to the category fragment's Handler; event_XD001 is reported only
     * on a real switch.
     */
    private void showStackTab(MainActivity activity, boolean needReload) {
        if (needReload) {

            if (stackTabFragment != null) {
                Handler handler = stackTabFragment.getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(8000009);
                }
            }
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                hideCurrentFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (stackTabFragment == null || !stackTabFragment.isAdded()) {
                    stackTabFragment = new CategoryTabFragment();
                    if (currentFragment == null) {
                        transaction.add(android.R.id.tabcontent, stackTabFragment, "stackTab");
                    } else {
                        transaction.hide(currentFragment).add(android.R.id.tabcontent, stackTabFragment, "stackTab");
                    }
                } else {
                    stackTabFragment.setSkipResumeLoad(false); // fragment已设为隐藏，需要设置这个标识并onResume()恢复fragment的生命周期
                    stackTabFragment.onResume();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment).show(stackTabFragment);
                    } else {
                        transaction.show(stackTabFragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }

            UserActionReporter.onUserAction("event_XD001", null);
        }
    }

    /**
     * Unlike the other tabs, this one reports no event here; showTab marks discovery as clicked
     * instead. A repeat tap sends 8000008.
     */
    private void showFindPage(MainActivity activity, boolean needReload) {
        if (needReload) {

            if (findPageFragment != null) {
                Handler handler = findPageFragment.getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(8000008);
                }

            }
        } else {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                hideCurrentFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (findPageFragment == null || !findPageFragment.isAdded()) {
                    findPageFragment = new DiscoveryFragment();
                    if (currentFragment == null) {
                        transaction.add(android.R.id.tabcontent, findPageFragment, "findPage");
                    } else {
                        transaction.hide(currentFragment).add(android.R.id.tabcontent, findPageFragment, "findPage");
                    }
                } else {
                    findPageFragment.setSkipResumeLoad(false);// fragment已设为隐藏，需要设置这个标识并onResume()恢复fragment的生命周期
                    findPageFragment.onResume();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment).show(findPageFragment);
                    } else {
                        transaction.show(findPageFragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }

        }
    }

    /**
     * event_XE001 is reported on every call, repeat taps included. A repeat tap does nothing else,
     * because no reload message is sent for this tab.
     */
    private void showProfilePage(MainActivity activity, boolean needReload) {
        UserActionReporter.onUserAction("event_XE001", null);
        if (!needReload) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                hideCurrentFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (profilePageFragment == null || !profilePageFragment.isAdded()) {
                    profilePageFragment = new ProfileFragment();
                    if (currentFragment == null) {
                        transaction.add(android.R.id.tabcontent, profilePageFragment, "profilePage");
                    } else {
                        transaction.hide(currentFragment).add(android.R.id.tabcontent, profilePageFragment, "profilePage");
                    }
                } else {
                    profilePageFragment.setSkipResumeLoad(false);// fragment已设为隐藏，需要设置这个标识并onResume()恢复fragment的生命周期
                    profilePageFragment.onResume();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment).show(profilePageFragment);
                    } else {
                        transaction.show(profilePageFragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Counterpart of the setSkipResumeLoad(false) and onResume calls in the show methods. It does
     * nothing when no fragment is current yet, as on the first showTab with nothing found by tag.
     */
    private void hideCurrentFragment() {
        if (currentFragment == null) {
            return;
        }
        currentFragment.setSkipResumeLoad(true);// 标识fragment已被隐藏并设置隐藏fragment的生命周期
        currentFragment.onPause();
    }

    /**
     * On the shelf tab the fragment sees every key first, but back always exits the app and
     * returns true whatever the fragment did. Other keys on that tab end at return false. Tabs 1
     * to 4 return their fragment's own result, and a missing fragment gives false.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event, Activity activity) {
        if (currentTab == 0 && bookShelfFragment != null) {
            bookShelfFragment.handleKeyDown(keyCode, event);

            if (keyCode == KeyEvent.KEYCODE_BACK && activity != null) {
                exitApp(activity);
                return true;
            }
        }
        if (currentTab == 1 && bookStoreFragment != null) {
            return bookStoreFragment.handleBackKey(keyCode, event);
        }

        if (currentTab == 2 && stackTabFragment != null) {
            return stackTabFragment.handleBackKey(keyCode, event);
        }

        if (currentTab == 3 && findPageFragment != null) {
            return findPageFragment.onKeyDown(keyCode, event);
        }

        if (currentTab == 4 && profilePageFragment != null) {
            return profilePageFragment.handleKeyDown(keyCode, event);
        }

        return false;
    }

    /**
     * The activity is finished first, then background work is stopped and monitoring is switched
     * off; a null activity makes this a no-op.
     */
    public void exitApp(Activity activity) {
        if (activity != null) {
            activity.finish();
            stopBackgroundTasks();
            MonitorFlags.enabled = false;
            UserActionReporter.onUserAction("event_XG011", null);
        }
    }

    /**
     * Chooses by currentTab, not by currentFragment, so it returns the target of the last showTab.
     * It is null for an unknown tab or for a fragment never found or created.
     */
    public BaseFragment getCurrentFragment() {
        BaseFragment baseFragment = null;
        switch (currentTab) {
            case 0:
                baseFragment = bookShelfFragment;
                break;
            case 1:
                baseFragment = bookStoreFragment;
                break;
            case 2:
                baseFragment = stackTabFragment;
                break;
            case 3:
                baseFragment = findPageFragment;
                break;
            case 4:
                baseFragment = profilePageFragment;
                break;
        }
        return baseFragment;
    }

    /**
     * ORs in the light navigation bar flag so that flags already set, including any set by
     * initStatusBar, are kept.
     */
    public void initWindowUi(Activity activity) {
        ActivityUtils.initStatusBar(activity);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * The notification alarm is rescheduled before the network, tasks, plugins, EPUB runtime, HTTP
     * clients, audio and skin resources are released.
     */
    private void stopBackgroundTasks() {
        NotificationHelper.scheduleAlarm(BaseApplication.Companion.getInstance());
        Utility.stopNetWork();
        TaskModuleCenter.resetAll();

        PluginHandlerManager.getInstance().releaseHandlers();
        EpubRuntime.getInstance().release();
        HttpClientManager.getInstance().clearClients();
        // Checked first so that stopping downloads never creates the manager only to stop it.
        if (AudioDownloadManager.isInstanceCreated()) {
            AudioDownloadManager.getInstance().stopAll();
        }
        PlayController.getInstance().release(BaseApplication.Companion.getInstance());
        SkinManager.getInstance().clear();
    }
    /**
     * Hides every fragment carrying one of the five tab tags in one transaction and leaves other
     * fragments alone; an empty list commits nothing. currentTab and currentFragment stay
     * unchanged, so a later showTab still treats the old tab as current.
     */
    public void hideAllTabs(MainActivity activity){
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if(fragments.size() > 0){
            ListIterator<Fragment> listIterator = fragments.listIterator();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            while (listIterator.hasNext()){
                Fragment fragment = listIterator.next();
                String tag = fragment.getTag();
                if("bookShelf".equals(tag) || "bookStore".equals(tag) || "stackTab".equals(tag) || "findPage".equals(tag) || "profilePage".equals(tag)){
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
