/*
 * Screen that lists the fonts of one plugin type and reports whether the font in use changed.
 * onCreate sets up the RecyclerView and adapter before initData, which shows cached plugins from
 * PluginRepository at once and starts PluginListLoader with this activity as its callback.
 * onUpdateSuccess rereads the repository, rebuilds mDownloadList and posts an adapter refresh to
 * the main thread. The font id in use is captured at start and compared on back or home to choose
 * RESULT_OK or RESULT_CANCELED.
 */
package com.qq.reader.pluginmodule.ui.fonts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.ui.fonts.adapter.FontsAdapter;
import com.qq.reader.pluginmodule.ui.pluginlist.presenter.PluginListLoader;
import com.qq.reader.pluginmodule.ui.pluginlist.callback.PluginListCallback;
import com.qq.reader.widget.ToolbarController.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

public class FontsListActivity extends ReaderBaseActivity
  implements PluginListCallback
{
  private FontsAdapter mAdapter;
  /**
   * Filled by buildFontList and handed to the adapter; the adapter copies it in setData, so a
   * later rebuild shows only after another setData call.
   */
  private ArrayList<PluginInfo> mDownloadList = new ArrayList();
  private String mPluginType;
  /**
   * Snapshot taken in initData; finishWithResult compares it with the current font id.
   */
  private String mUsedFontIdAtStart = "";

  private void buildFontList(List<PluginInfo> fonts)
  {
    // Clearing first makes each call replace the list, so repeated updates do not duplicate
    // entries.
    this.mDownloadList.clear();
    // The system font always comes first, so the list is never empty: null input gives a one-item
    // list, which the adapter's setData accepts.
    this.mDownloadList.add(0, FontHelper.createSystemFontItem());
    if ((fonts != null) && (fonts.size() > 0))
    {
      int i = 0;
      while (i < fonts.size())
      {
        PluginInfo font = fonts.get(i);
        if (FontHelper.isFontSelectable(font))
          this.mDownloadList.add(font);
        i++;
      }
    }
  }

  private void finishWithResult()
  {
    // Example: starting with font A and switching to B gives RESULT_OK; switching back to A before
    // leaving gives RESULT_CANCELED.
    if (this.mUsedFontIdAtStart.equals(CommonConfig.getFontUsedId()))
      setResult(RESULT_CANCELED);
    else
      setResult(RESULT_OK);
    finish();
  }

  private void loadPluginList(Bundle extras)
  {
    if (extras != null)
    {
      this.mPluginType = extras.getString("plugin_type");
      List<PluginInfo> plugins = PluginRepository.getInstance().getPluginsByType(this.mPluginType);
      // With nothing cached, the stored plugin list version is cleared before the loader runs.
      if ((plugins == null) || (plugins.size() == 0))
        PluginConfig.setPluginListVersion("");
      buildFontList(plugins);
      this.mAdapter.setData(this.mDownloadList);
    }
    // Runs even when extras are null, in which case mPluginType stays null.
    new PluginListLoader().loadPluginList(this);
  }

  private boolean onActionBarItemSelected(ToolbarItem item)
  {
    if (item.getId() != android.R.id.home)
      return false;
    finishWithResult();
    return true;
  }

  private void refreshAdapter()
  {
    this.mAdapter.setData(this.mDownloadList);
  }

  @Override
  public boolean isHomeAsUpEnabled()
  {
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(PluginResources.LayoutRes.plug_in_font_style);
    getReaderActionBar().setTitle(PluginStrings.getString(PluginResources.PluginStringIds.plugin_font));
    // The adapter must exist before initData, because loading the list calls mAdapter.setData.
    initRecyclerView();
    initData();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Hands off to the adapter, which cancels and stops the downloads of its non-system fonts.
    this.mAdapter.updateDownloadStates();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key goes through the same result path as the toolbar home button.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finishWithResult();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onUpdateSuccess(List<PluginInfo> pluginList)
  {
    // The list passed in is not used; the repository is reread by mPluginType. Only the adapter
    // refresh is posted to the main looper.
    buildFontList(PluginRepository.getInstance().getPluginsByType(this.mPluginType));
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        FontsListActivity.this.refreshAdapter();
      }
    });
  }

  @Override
  public void onUpdateTypeSuccess(List<PluginListListener> pluginList)
  {
  }

  @Override
  public void onUpdateTypeError()
  {
  }

  @Override
  public void onUpdateError()
  {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (getReaderActionBar().onMenuItemSelected(item))
      return true;
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  protected void initData()
  {
    loadPluginList(getIntent().getExtras());
    // Captured after the load is started and kept for the comparison in finishWithResult.
    this.mUsedFontIdAtStart = CommonConfig.getFontUsedId();
  }

  protected void initRecyclerView()
  {
    RecyclerView recyclerView = (RecyclerView)findViewById(PluginResources.IdRes.font_style_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setItemViewCacheSize(50);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    this.mAdapter = new FontsAdapter(this);
    recyclerView.setAdapter(this.mAdapter);
    // Toolbar clicks go to onActionBarItemSelected, which handles only the home button.
    getReaderActionBar().setItemClickListener(item -> onActionBarItemSelected(item));
  }
}
