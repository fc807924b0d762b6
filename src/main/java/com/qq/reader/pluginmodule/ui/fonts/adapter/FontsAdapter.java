/*
 * Shows fonts in a RecyclerView and drives one FontDownloadManager per font. The managers sit in
 * mFontDownloaders at the same index as their font in mFonts, so one position selects both. Each
 * FontViewHolder turns its item's download status into a label and a button style. On a click it
 * checks network and login, may ask for confirmation on a mobile network, then starts, pauses,
 * resumes, repairs or switches fonts according to status. Download callbacks send message 1000 to
 * mHandler, which redraws the whole list, and progress redraws are throttled per position through
 * mLastProgressTime.
 */
package com.qq.reader.pluginmodule.ui.fonts.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.common.login.LoginCallback;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.PluginDownloadListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.util.PluginLoginHelper;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.pluginmodule.ui.fonts.FontDownloadManager;
import com.qq.reader.pluginmodule.ui.fonts.FontHelper;
import com.qq.reader.view.ReaderAlertDialog;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private Activity mActivity;
  /**
   * Index i holds the downloader for mFonts index i; setData rebuilds both lists together.
   */
  private List<FontDownloadManager> mFontDownloaders = new ArrayList();
  private List<PluginInfo> mFonts = new ArrayList();
  private Handler mHandler;
  private LayoutInflater mInflater;
  /**
   * Last progress-redraw time in milliseconds for each position. Access is synchronized on the map
   * itself, since startDownload writes it and onProgress callbacks read and write it.
   */
  private HashMap<Integer, Long> mLastProgressTime = new HashMap();

  @SuppressLint({"HandlerLeak"})
  public FontsAdapter(Activity activity)
  {
    this.mActivity = activity;
    this.mInflater = LayoutInflater.from(this.mActivity);
    // Created without a Looper, so it is bound to the thread that builds the adapter, and every
    // message 1000 redraws the list on that thread.
    this.mHandler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        if (msg.what == 1000)
          FontsAdapter.this.notifyDataSetChanged();
      }
    };
  }

  private FontDownloadManager getDownloader(int position)
  {
    // Returns null for an empty list or for a position past the end (for example, position 5 with
    // three downloaders); callers treat null as nothing to do.
    if ((this.mFontDownloaders == null) || (this.mFontDownloaders.size() == 0))
      return null;
    if (position < this.mFontDownloaders.size())
      return this.mFontDownloaders.get(position);
    return null;
  }

  @Override
  public int getItemCount()
  {
    if (this.mFonts != null)
      return this.mFonts.size();
    return 0;
  }

  /**
   * The cast holds because onCreateViewHolder creates only FontViewHolder instances.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ((FontViewHolder)holder).bindFont(this.mFonts.get(position), position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflated without a parent, so the root view's layout attributes from XML are not applied.
    return new FontViewHolder(this.mInflater.inflate(PluginResources.LayoutRes.layout_plugin_font_item, null));
  }

  public void setData(List<PluginInfo> fonts)
  {
    // A null or empty list is ignored, and the current fonts and downloaders stay as they were.
    if ((fonts == null) || (fonts.size() == 0))
      return;
    Log.i("PluginFontsAdapter", "setData data size = " + fonts.size());
    this.mFonts.clear();
    this.mFontDownloaders.clear();
    this.mFonts.addAll(fonts);
    // One new downloader per font, in the same order, so indexes keep matching mFonts.
    int i = 0;
    while (i < this.mFonts.size())
    {
      FontDownloadManager downloader = new FontDownloadManager(this.mActivity, this.mFonts.get(i));
      this.mFontDownloaders.add(downloader);
      i++;
    }
    notifyDataSetChanged();
  }

  /**
   * Walks all downloaders, skipping null entries and those without a handler.
   */
  public void updateDownloadStates()
  {
    if ((this.mFontDownloaders != null) && (this.mFontDownloaders.size() > 0))
    {
      int i = 0;
      while (i < this.mFontDownloaders.size())
      {
        FontDownloadManager downloader = this.mFontDownloaders.get(i);
        if (downloader != null)
        {
          BasePluginHandler handler = downloader.getTask();
          // System font entries are skipped; for the others, any font not yet installed is set
          // back to idle before its download is cancelled and stopped.
          if ((handler != null) && (!FontHelper.isSystemFont(handler.getTask().getPluginId())))
          {
            if (!handler.isInstalled())
              handler.markIdle();
            downloader.cancel();
            downloader.stop();
          }
        }
        i++;
      }
    }
  }

  public class FontViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    private ViewGroup mContainer;
    private TextView mDownloadText;
    private ImageView mFontImage;
    private TextView mFontName;
    private int mPosition;
    private TextView mPayText;
    private View mProgressBar;
    private TextView mSizeText;

    public FontViewHolder(View view)
    {
      super(view);
      this.mContainer = ((ViewGroup)view.findViewById(PluginResources.IdRes.layout_download));
      this.mContainer.setOnClickListener(this);
      this.mProgressBar = view.findViewById(PluginResources.IdRes.pb_download);
      this.mDownloadText = ((TextView)view.findViewById(PluginResources.IdRes.tv_download));
      this.mSizeText = ((TextView)view.findViewById(PluginResources.IdRes.font_size));
      this.mPayText = ((TextView)view.findViewById(PluginResources.IdRes.font_pay));
      this.mFontImage = ((ImageView)view.findViewById(PluginResources.IdRes.font_img));
      this.mFontName = ((TextView)view.findViewById(PluginResources.IdRes.font_name));
    }

    /**
     * Reads the status from the position's downloader at click time; a position with no downloader
     * does nothing.
     */
    private void handleDownloadClick(int position)
    {
      Log.i("PluginFontsAdapter", "handlerFontDownload position = " + position);
      FontDownloadManager downloader = FontsAdapter.this.getDownloader(position);
      if (downloader == null)
        return;
      int status = downloader.getPluginInfo().getDownloadStatus();
      Log.i("PluginFontsAdapter", "handlerFontDownload status = " + status);
      // Statuses 0, 1 and 5 start a download. Status 2 pauses it and 3 resumes it. Status 6
      // switches to the font, 7 repairs it (or downloads it again when that fails), and 8 resets
      // the task and downloads again. Status 4 does nothing.
      switch (status)
      {
      case 4:
      default:
        return;
      case 0:
      case 1:
      case 5:
        startDownloadAt(position);
        return;
      case 2:
        downloader.pause();
        return;
      case 3:
        downloader.resume();
        return;
      case 6:
        // Reports and redraws only when switchFont changed the font, that is, when the font was
        // not already in use and was found in the list.
        if (switchFont(downloader.getTask()))
        {
          PluginReporter.reportXE201(downloader.getPluginInfo());
          FontsAdapter.this.notifyDataSetChanged();
          return;
        }
        return;
      case 7:
        // When the task needs repair, marking it installed and redrawing is the whole action;
        // otherwise the font is downloaded again.
        if (downloader.getTask().needsRepair())
        {
          downloader.getTask().markInstalled();
          FontsAdapter.this.notifyDataSetChanged();
          return;
        }
        startDownloadAt(position);
        return;
      case 8:
      }
      // Reached only from status 8, which falls through its empty case: isReady is called on the
      // task before a fresh download.
      downloader.getTask().isReady();
      startDownloadAt(position);
    }

    private void ignoreDialog(DialogInterface dialog, int which)
    {
    }

    private boolean isOnMainThread()
    {
      // Compares loopers, so this is true only on the main thread.
      return Looper.getMainLooper() == Looper.myLooper();
    }

    // Statuses for which a download would start: new, paused-before-start or update available
    private boolean isUpdatable(int position)
    {
      FontDownloadManager downloader = FontsAdapter.this.getDownloader(position);
      if (downloader == null)
        return false;
      int status = downloader.getPluginInfo().getDownloadStatus();
      return (status == 5) || (status == 0) || (status == 8);
    }

    private void onDownloadConfirmed(int position, DialogInterface dialog, int which)
    {
      // A confirmed download goes straight to startDownload, not through the status switch in
      // handleDownloadClick.
      startDownload(position);
    }

    private void setStatusText(String text)
    {
      this.mDownloadText.setVisibility(View.VISIBLE);
      this.mDownloadText.setText(text);
    }

    private void showDownloadConfirm(int position)
    {
      // Cancel does nothing; the download starts only from the positive button.
      new ReaderAlertDialog.Builder(FontsAdapter.this.mActivity).setMessage(PluginResources.PluginStringIds.plugin_hint).setTitle(FontsAdapter.this.mActivity.getResources().getString(PluginResources.PluginStringIds.plugin_download_notice)).setNegativeButton(FontsAdapter.this.mActivity.getResources().getString(PluginResources.PluginStringIds.cancel), (dialog, which) -> ignoreDialog(dialog, which)).setPositiveButton(FontsAdapter.this.mActivity.getResources().getString(PluginResources.PluginStringIds.plugin_download), (dialog, which) -> onDownloadConfirmed(position, dialog, which)).create().show();
    }

    private void showStatusText(String text)
    {
      if (isOnMainThread())
      {
        setStatusText(text);
        return;
      }
      // Calls from other threads are posted to the activity's UI thread before the label is
      // touched.
      FontsAdapter.this.mActivity.runOnUiThread(() -> setStatusText(text));
    }

    private void startDownload(int position)
    {
      Log.i("PluginFontsAdapter", "startDownload");
      // Out-of-range positions return before anything is reported or started.
      if ((FontsAdapter.this.mFontDownloaders.size() == 0) || (position >= FontsAdapter.this.mFontDownloaders.size()))
        return;
      FontDownloadManager downloader = FontsAdapter.this.mFontDownloaders.get(position);
      if (downloader == null)
        return;
      synchronized (FontsAdapter.this.mLastProgressTime)
      {
        // Seeding 0 lets the first onProgress pass the 500 ms check and makes sure the later
        // lookup finds an entry for this position.
        FontsAdapter.this.mLastProgressTime.put(Integer.valueOf(position), Long.valueOf(0L));
      }
      PluginReporter.reportXE200(downloader.getPluginInfo());
      downloader.start(new PluginDownloadListener()
      {
        @Override
        public void onConnectError(String error)
        {
          // Each callback just asks mHandler for a full redraw; the labels then come from the
          // status in refreshDownloadStatus.
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onDownloadFailed()
        {
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onError(String message)
        {
          Log.i("PluginFontsAdapter", "onError = " + message);
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onFinishing()
        {
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onPause(float progress)
        {
          Log.i("PluginFontsAdapter", "onPause");
          // If setData has since left no downloader at this position, no redraw is sent.
          if (FontsAdapter.this.getDownloader(position) != null)
            FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onPrepare()
        {
          Log.i("PluginFontsAdapter", "onConnecting");
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onProgress(float progress)
        {
          Log.i("PluginFontsAdapter", "onProgress");
          if (FontsAdapter.this.getDownloader(position) != null)
          {
            // Example: with the seeded 0, a callback at time T passes and stores T; one at T+300
            // is dropped; one at T+600 passes.
            long now = System.currentTimeMillis();
            synchronized (FontsAdapter.this.mLastProgressTime)
            {
              // refresh the list at most once every 500 ms per item
              if (now - FontsAdapter.this.mLastProgressTime.get(Integer.valueOf(position)).longValue() > 500L)
              {
                FontsAdapter.this.mLastProgressTime.put(Integer.valueOf(position), Long.valueOf(now));
                FontsAdapter.this.mHandler.sendEmptyMessage(1000);
              }
            }
          }
        }

        @Override
        public void onStart()
        {
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onSuccess()
        {
          Log.i("PluginFontsAdapter", "onFinish");
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onVerifyFailed()
        {
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }

        @Override
        public void onWait()
        {
          Log.i("PluginFontsAdapter", "onWait");
          FontsAdapter.this.mHandler.sendEmptyMessage(1000);
        }
      });
    }

    private void startDownloadAt(int position)
    {
      startDownload(position);
    }

    /**
     * Style 0 gives a disabled look, and 1 and 2 an active one. RomUtils chooses among the system
     * style, which only toggles enabled, the gray style and the default path. Styles 1 and 2
     * differ only on the default path, where 2 uses the round button background.
     */
    private void updateButtonStyle(int style)
    {
      switch (style)
      {
      default:
        return;
      case 0:
        if (RomUtils.usesSystemButtonStyle())
        {
          this.mDownloadText.setEnabled(false);
          return;
        }
        if (RomUtils.usesGrayButtonStyle())
        {
          this.mDownloadText.setEnabled(false);
          this.mContainer.setBackgroundResource(PluginResources.DrawableRes.bg_button_gray_disable);
          return;
        }
        // On the default path, style 0 sets a fixed text colour and removes the background instead
        // of disabling the text.
        this.mDownloadText.setTextColor(-6710887);
        this.mContainer.setBackgroundDrawable(null);
        return;
      case 1:
        if (RomUtils.usesSystemButtonStyle())
        {
          this.mDownloadText.setEnabled(true);
          return;
        }
        if (RomUtils.usesGrayButtonStyle())
        {
          this.mDownloadText.setEnabled(true);
          this.mDownloadText.setTextColor(FontsAdapter.this.mActivity.getResources().getColor(PluginResources.ColorRes.basebutton_style3_textcolor_selector));
          this.mContainer.setBackgroundResource(PluginResources.DrawableRes.bg_button_gray_selector);
          return;
        }
        this.mDownloadText.setTextColor(FontsAdapter.this.mActivity.getResources().getColor(PluginResources.ColorRes.text_color_c104));
        this.mContainer.setBackgroundResource(PluginResources.DrawableRes.bg_button_gray_selector);
        return;
      case 2:
      }
      // Reached by style 2 through its empty case.
      if (RomUtils.usesSystemButtonStyle())
      {
        this.mDownloadText.setEnabled(true);
        return;
      }
      if (RomUtils.usesGrayButtonStyle())
      {
        this.mDownloadText.setEnabled(true);
        this.mDownloadText.setTextColor(FontsAdapter.this.mActivity.getResources().getColor(PluginResources.ColorRes.basebutton_style3_textcolor_selector));
        this.mContainer.setBackgroundResource(PluginResources.DrawableRes.bg_button_gray_selector);
        return;
      }
      this.mDownloadText.setTextColor(FontsAdapter.this.mActivity.getResources().getColor(PluginResources.ColorRes.text_color_c104));
      this.mContainer.setBackgroundResource(PluginResources.DrawableRes.selector_round_button_small);
    }

    public void bindFont(PluginInfo pluginInfo, int position)
    {
      // The position is stored so clicks and status refreshes use the item this holder was last
      // bound to.
      this.mPosition = position;
      this.mSizeText.setText(pluginInfo.getPluginStrSize());
      this.mPayText.setText(pluginInfo.getPrice());
      this.mFontName.setText(pluginInfo.getPluginName());
      if (TextUtils.equals(pluginInfo.getPluginId(), CommonConfig.SystemFont))
      {
        this.mFontName.setVisibility(View.VISIBLE);
        // For the system font the name is shown and the image hidden, though its bitmap is still
        // set as the image's background.
        this.mFontImage.setVisibility(View.INVISIBLE);
        String imageUrl = pluginInfo.getImageUrl();
        this.mFontImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getBitmap(imageUrl)));
      }
      else
      {
        this.mFontName.setVisibility(View.INVISIBLE);
        this.mFontName.setText(pluginInfo.getPluginName());
        this.mFontImage.setVisibility(View.VISIBLE);
        // Other fonts load their image through the image loader and keep the name hidden.
        ImageLoaderUtil.loadImage(FontsAdapter.this.mActivity, pluginInfo.getImageUrl(), this.mFontImage, ImageLoaderUtil.getBookCoverOptions());
      }
      // Runs on every bind, so each notifyDataSetChanged refreshes the labels of bound items.
      refreshDownloadStatus();
    }

    @Override
    public void onClick(View view)
    {
      if (this.mContainer == view)
      {
        // Offline clicks only show a toast, before login is even checked.
        if (!NetworkUtil.isNetworkAvailable())
        {
          ToastMaker.makeText(FontsAdapter.this.mActivity, PluginStrings.getString(PluginResources.PluginStringIds.plugin_net_error), Toast.LENGTH_SHORT).show();
          return;
        }
        if (LoginManager.Companion.isLogin())
        {
          // On a mobile network, statuses 0, 5 and 8 ask for confirmation first; any other status,
          // or a non-mobile network, acts at once.
          if ((NetworkUtil.isMobileNetwork()) && (isUpdatable(this.mPosition)))
            showDownloadConfirm(this.mPosition);
          else
            handleDownloadClick(this.mPosition);
        }
        else
        {
          // When not logged in, the click action runs only after a successful login; a login error
          // does nothing.
          PluginLoginHelper.login(FontsAdapter.this.mActivity, new LoginCallback()
          {
            @Override
            public void onLoginError(String msg, int who, int errCode)
            {
            }

            @Override
            public void onLoginSuccess(int who)
            {
              FontsAdapter.FontViewHolder.this.handleDownloadClick(FontsAdapter.FontViewHolder.this.mPosition);
            }
          });
        }
      }
    }

    public void refreshDownloadStatus()
    {
      FontDownloadManager downloader = FontsAdapter.this.getDownloader(this.mPosition);
      if (downloader == null)
        return;
      int status = downloader.getPluginInfo().getDownloadStatus();
      String pluginId = downloader.getPluginInfo().getPluginId();
      Log.i("PluginFontsAdapter", "refreshDownloadStatus id = " + pluginId + " name = " + downloader.getPluginInfo().getPluginName() + " status = " + status);
      this.mDownloadText.setVisibility(View.VISIBLE);
      // Resetting visibility first keeps a recycled holder from showing another item's progress
      // bar; only status 2 turns it back on.
      this.mProgressBar.setVisibility(View.GONE);
      switch (status)
      {
      // Other statuses, such as 4, leave the label text as it was.
      default:
        return;
      case 0:
      case 5:
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_download));
        updateButtonStyle(2);
        return;
      case 1:
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_font_download_begin_wait));
        updateButtonStyle(2);
        return;
      case 2:
        this.mProgressBar.setVisibility(View.VISIBLE);
        String progress = String.valueOf(downloader.getTask().getProgress());
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_click_cancel, progress));
        updateButtonStyle(2);
        return;
      case 3:
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_continue_downloading_space, Float.valueOf(downloader.getTask().getProgress())));
        updateButtonStyle(2);
        return;
      case 6:
        // The font in use gets the in-use label and the disabled style 0; any other font with
        // status 6 gets the enable label and style 1.
        if (CommonConfig.getFontUsedId().equals(pluginId))
        {
          showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_skin_execute_used));
          updateButtonStyle(0);
          return;
        }
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_enable));
        updateButtonStyle(1);
        return;
      case 7:
        showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_retry));
        updateButtonStyle(2);
        return;
      case 8:
      }
      // Reached by status 8 through its empty case.
      showStatusText(PluginStrings.getString(PluginResources.PluginStringIds.plugin_update));
      updateButtonStyle(2);
    }

    private boolean switchFont(BasePluginHandler handler)
    {
      // Nothing changes when the font is already in use, compared ignoring case.
      if (!CommonConfig.getFontUsedId().equalsIgnoreCase(handler.getTask().getPluginId()))
      {
        // The used id is saved before the lookup, so it changes even if no listed font matches; in
        // that case false is returned.
        CommonConfig.setFontUsedId(handler.getTask().getPluginId());
        Iterator<PluginInfo> iterator = FontsAdapter.this.mFonts.iterator();
        while (iterator.hasNext())
        {
          PluginInfo pluginInfo = iterator.next();
          // The first font whose id equals the handler's id supplies the stored display name and
          // triggers the success toast.
          if (handler.getTask().getPluginId().equals(pluginInfo.getPluginId()))
          {
            CommonConfig.setFontUsedStr(pluginInfo.getPluginName());
            Toast.makeText(FontsAdapter.this.mActivity, PluginStrings.getString(PluginResources.PluginStringIds.plugin_font_switch_success), Toast.LENGTH_SHORT).show();
            return true;
          }
        }
      }
      return false;
    }
  }
}
