package com.qq.reader.pluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.pluginmodule.skin.ui.SkinListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The skins: listed from the server, a free one downloaded and applied, a paid one not bought; skins
 * change again after the app was left by Back and opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        PluginFlow.freshDevice();
    }

    private static void tap(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
    }

    @Test
    public void freeSkinIsDownloadedAndAppliedPaidOneIsNot() {
        MainActivity main = AppFlow.openMain();
        // the route table's key for the skin screen
        SkinListActivity skins = PluginFlow.open(main, "/plugin/skinManager", null, SkinListActivity.class);
        GridView grid = skins.findViewById(R.id.skin_grid);
        // the built-in skin and the server's two
        AppFlow.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("墨绿", ((SkinPluginData) grid.getAdapter().getItem(1)).getPluginName());

        tap(grid, 1);
        // the skin engine took it (the switch reports success only then)
        AppFlow.waitFor(() -> "Skin changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3001", SkinPrefs.getCurrentSkinId(RuntimeEnvironment.getApplication()));
        assertTrue(SkinPathUtil.hasSkinFiles(SkinPathUtil.getSkinResPath("3001")));

        // the paid skin: the purchase is not completed (billing answers unpaid), so nothing is downloaded
        tap(grid, 2);
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("未支付"));
        assertEquals("3001", SkinPrefs.getCurrentSkinId(RuntimeEnvironment.getApplication()));
        assertTrue(!SkinPathUtil.hasSkinFiles(SkinPathUtil.getSkinResPath("3002")));
    }

    @Test
    public void skinChangesAfterTheAppIsLeftByBackAndOpenedAgain() {
        MainActivity main = AppFlow.openMain();
        SkinListActivity skins = PluginFlow.open(main, "/plugin/skinManager", null, SkinListActivity.class);
        GridView grid = skins.findViewById(R.id.skin_grid);
        AppFlow.waitFor(() -> grid.getChildCount() == 3);
        AppFlow.tap(grid.getChildAt(1));
        AppFlow.waitFor(() -> "Skin changed".equals(ShadowToast.getTextOfLatestToast()));

        // Back to the shelf, Back out of the app, and the app opened again from the launcher
        skins.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        skins.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(skins.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        ShadowToast.reset();
        MainActivity again = AppFlow.openMain();
        SkinListActivity skinsAgain = PluginFlow.open(again, "/plugin/skinManager", null, SkinListActivity.class);
        GridView gridAgain = skinsAgain.findViewById(R.id.skin_grid);
        AppFlow.waitFor(() -> gridAgain.getChildCount() == 3);

        // the built-in skin, then 墨绿 again
        AppFlow.tap(gridAgain.getChildAt(0));
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Skin changed", ShadowToast.getTextOfLatestToast());
        assertEquals("2017", SkinPrefs.getCurrentSkinId(RuntimeEnvironment.getApplication()));
        ShadowToast.reset();
        AppFlow.tap(gridAgain.getChildAt(1));
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Skin changed", ShadowToast.getTextOfLatestToast());
        assertEquals("3001", SkinPrefs.getCurrentSkinId(RuntimeEnvironment.getApplication()));
    }
}
