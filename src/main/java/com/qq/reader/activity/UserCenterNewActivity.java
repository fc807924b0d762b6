package com.qq.reader.activity;

import android.app.Activity;
import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.profile.ColorAlertController;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qweb.TabInfo;

import java.util.HashMap;

/**
 * A user's center (/bookStore/userCenter): the user of the link (userId, nickname, icon) over their
 * page (ProfilePage); once the page is loaded the header shows its avatar and title
 * (ColorAlertController).
 */
public class UserCenterNewActivity extends NativeBookStoreTwoLevelActivity {

    /** Told each time the user's page was loaded and drawn. */
    public interface UserCenterCallback {
        void onPageUpdate(NativePage2 nativepage);
    }

    private UserCenterCallback callback;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_center_new_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        callback = new ColorAlertController(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTabInfo(Bundle extras) {
        Bundle page = new Bundle();
        page.putString("KEY_JUMP_PAGENAME", "ProfilePage");
        page.putString("userId", extras.getString("userId"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", page);
        tabList.add(new TabInfo(UserPageFragment.class, "", extras.getString("nickname"), map));
    }

    public void onPageUpdate(NativePage2 page) {
        if (callback != null) {
            callback.onPageUpdate(page);
        }
    }

    /** The user's page as a list; it tells the screen when the page was drawn. */
    public static class UserPageFragment extends BaseListFragment {
        @Override
        public void onDataLoaded() {
            Activity activity = getActivity();
            if (activity instanceof UserCenterNewActivity) {
                ((UserCenterNewActivity) activity).onPageUpdate(page);
            }
        }
    }
}
