/*
 * Routes an incoming Intent to a screen of the reader app. The public entry points first check a
 * closeback query parameter. They then either hand the intent unchanged to
 * ActivityJumper.startFromIntent (mode 0) or parse it in analyzeIntent (mode 1); dispatchDirect
 * skips that check. analyzeIntent picks a branch by URI scheme, then by host and by the path after
 * its leading slash. It reads query parameters with per-field defaults and calls one QurlJumper,
 * JumpHelper or ActivityJumper method, mostly with FLAG_ACTIVITY_CLEAR_TOP. Intents with no
 * matching scheme fall back to the search-suggest action, widget extras, an error dialog or
 * IntentRouter.
 */
package com.qq.reader.common.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.IntentRouter;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.mygene.activity.MyReadingGeneActivity;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;
import com.qq.reader.common.utils.JumpHelper;

public class DispatchCenter
{
  /**
   * Both scheme names are read once, when this class is initialised, and are used only by the
   * third scheme branch of analyzeIntent.
   */
  private static final String primaryScheme = UrlRouter.mainScheme;
  private static final String secondaryScheme = UrlRouter.extraScheme;

  public static boolean shouldCloseBack(Intent intent)
  {
    return shouldCloseBack(intent.getData());
  }

  public static boolean shouldCloseBack(String url)
  {
    return shouldCloseBack(Uri.parse(url));
  }

  /**
   * Returns false when the host is empty, true when closeback is absent or parses to 0, and false
   * for any other integer. For example, ?closeback=0 gives true and ?closeback=1 gives false. A
   * non-numeric value, or a null uri whose getHost call throws, lands in the catch and yields
   * true.
   */
  private static boolean shouldCloseBack(Uri uri)
  {
    try
    {
      if (TextUtils.isEmpty(uri.getHost()))
        return false;
      String value = uri.getQueryParameter("closeback");
      if ((value == null) || (Integer.valueOf(value).intValue() == 0))
      {
        return true;
      }
      return false;
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("DispatchCenter", e, null, null);
      Log.d("DispatchCenter", "closeback param doesn't exist");
    }
    return true;
  }

  public static boolean shouldStartInner(Intent intent)
  {
    return shouldStartInner(intent.getData());
  }

  /**
   * Opposite default to shouldCloseBack: true only when the uri is non-null, has a host, and
   * startinner parses to exactly 0; a missing or non-numeric value gives false.
   */
  private static boolean shouldStartInner(Uri uri)
  {
    if ((uri != null) && (!TextUtils.isEmpty(uri.getHost())))
    {
      try
      {
        String value = uri.getQueryParameter("startinner");
        if ((value != null) && (Integer.valueOf(value).intValue() == 0))
          return true;
        return false;
      }
      catch (Exception e)
      {
        Log.printErrStackTrace("DispatchCenter", e, null, null);
        Log.d("DispatchCenter", "startinner param doesn't exist");
        return false;
      }
    }
    return false;
  }

  public static void dispatchSuggest(Activity activity, Intent intent)
  {
    // A suggestion's URL travels in the suggest_intent_extra_data extra, not in the intent data,
    // so closeback is read from that string.
    if (shouldCloseBack(intent.getStringExtra("suggest_intent_extra_data")))
    {
      dispatchByMode(activity, intent, 0);
      return;
    }
    dispatchByMode(activity, intent, 1);
  }

  public static void dispatchIntent(Activity activity, Intent intent)
  {
    // True sends the intent on unchanged (mode 0); otherwise it is parsed here (mode 1).
    if (shouldCloseBack(intent))
    {
      dispatchByMode(activity, intent, 0);
      return;
    }
    dispatchByMode(activity, intent, 1);
  }

  /**
   * Mode 0 forwards the intent to ActivityJumper.startFromIntent. Mode 1 parses it in
   * analyzeIntent and logs any exception instead of rethrowing it. Any other mode does nothing.
   */
  public static void dispatchByMode(Activity activity, Intent intent, int mode)
  {
    switch (mode)
    {
    default:
      return;
    case 0:
      ActivityJumper.startFromIntent(activity, intent, null);
      return;
    case 1:
      try
      {
        analyzeIntent(activity, intent);
        return;
      }
      catch (Exception e)
      {
        Log.printErrStackTrace("DispatchCenter", e, null, null);
        e.printStackTrace();
      }
    }
  }

  /**
   * Same as mode 1 of dispatchByMode but with no closeback check, so every exception from
   * analyzeIntent, including bad numbers in query parameters, ends here as a log entry.
   */
  public static void dispatchDirect(Activity activity, Intent intent)
  {
    try
    {
      analyzeIntent(activity, intent);
      return;
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("DispatchCenter", e, null, null);
      e.printStackTrace();
    }
  }

  // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP
  private static void analyzeIntent(final Activity activity, Intent intent)
    throws Exception
  {
    Log.e("jumpToNext", "analyzeIntent");
    // The scheme is tested against four groups in order and the first match wins; a null scheme
    // skips all of them and reaches the action and extras checks at the end.
    String scheme = intent.getScheme();
    String errorStr = null;
    if ((scheme != null) && ((TextUtils.equals(UrlRouter.mainScheme, scheme)) || (TextUtils.equals(UrlRouter.extraScheme, scheme)) || (TextUtils.equals("routerqqreader", scheme))))
    {
      // Router schemes go straight to UrlRouter. When SysDeviceUtils reports the app is not
      // running, request code 10000 is attached; otherwise no jump parameter is passed.
      UrlRouter.route(activity, intent.getDataString(), !SysDeviceUtils.isAppRunning() ? new JumpActivityParameter().setRequestCode(10000) : null);
    }
    else if ((scheme != null) && (scheme.equals("androidqqreader50")))
    {
      // Only the nativepage host is handled for this scheme; any other host leaves the intent
      // unhandled.
      if (intent.getData().getHost().equalsIgnoreCase("nativepage"))
      {
        // The page name is the path minus its leading slash, so /Rank gives Rank. A null path
        // throws here, and the exception reaches the caller's catch.
        String page = intent.getData().getPath().substring(1);
        if ((page != null) && (page.equals("Feed")))
        {
          // Feed and Book_Stacks open tabs 1 and 2 of the main screen.
          QurlJumper.openMainTab(activity, 1, null);
        }
        else if ((page != null) && (page.equals("Book_Stacks")))
        {
          QurlJumper.openMainTab(activity, 2, null);
        }
        else if ((page != null) && (page.equals("ReadGene")))
        {
          activity.startActivity(new Intent(activity, MyReadingGeneActivity.class));
        }
        else if (page.equals("Book_Classify_Detail"))
        {
          // actionId starts empty so it keeps a value if reading throws; actionTag becomes empty
          // only in the catch.
          String actionId = "";
          String actionTag;
          try
          {
            actionId = intent.getData().getQueryParameter("actionId");
            actionTag = intent.getData().getQueryParameter("actionTag");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "Book_Classify_Detail");
            actionTag = "";
          }
          // The back-button title comes from the application resources, not from the URI.
          QurlJumper.openClassifyDetail(activity, actionTag, actionId,
              ReaderApplication.getInstance().getResources().getString(R.string.classify_back_title),
              new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("Rank"))
        {
          QurlJumper.openRank(activity, null, null, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP), "");
        }
        else if (page.equals("Rank_Detail"))
        {
          // All three start empty, so if an exception occurs, any value read before it is kept and
          // the rest stay empty.
          String title = "";
          String actionId = "";
          String actionTag = "";
          try
          {
            title = intent.getData().getQueryParameter("mTitle");
            actionId = intent.getData().getQueryParameter("mActionid");
            actionTag = intent.getData().getQueryParameter("mActiontag");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "Rank_Detail");
          }
          QurlJumper.openRankDetail(activity, title, actionId, actionTag, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("ProfileLevel"))
        {
          QurlJumper.toProfileLevel(activity, 0, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("MonthPrivilege"))
        {
          // MonthPrivilege, like FeedBack below, goes through the JumpHelper singleton rather than
          // QurlJumper.
          JumpHelper.getInstance().openMonthlyVipFrom(activity, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP), "");
        }
        else if (page.equals("TodayTask"))
        {
          QurlJumper.openTodayTask(activity, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP), null);
        }
        else if (page.equals("CommentSquare"))
        {
          QurlJumper.openCommentSquare(activity, null, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("SpecialTopic"))
        {
          String actionTag;
          try
          {
            actionTag = intent.getData().getQueryParameter("mActiontag");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "Rank_Detail");
            actionTag = "";
          }
          // SpecialTopic reads only mActiontag; on an exception the tag becomes empty.
          QurlJumper.openSpecialTopic(activity, null, actionTag, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("MonthArea"))
        {
          QurlJumper.openVipZone(activity, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP), "");
        }
        else if (page.equals("TodayFree"))
        {
          QurlJumper.openTodayFree(activity, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP), "");
        }
        else if (page.equals("HallOfFame"))
        {
          String currentItem;
          try
          {
            currentItem = intent.getData().getQueryParameter("currentItem");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "HallOfFame");
            currentItem = "";
          }
          // currentItem picks the starting item: empty or absent gives 0, while a non-numeric
          // value throws NumberFormatException outside the try and aborts the whole dispatch.
          QurlJumper.toHallOfFame(activity, null,
              !TextUtils.isEmpty(currentItem) ? Integer.valueOf(currentItem).intValue() : 0,
              new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("HallOfFameDetail"))
        {
          String name;
          try
          {
            name = intent.getData().getQueryParameter("name");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "HallOfFameDetail");
            name = "";
          }
          // ActivityJumper takes an ActivityHolder, so the activity is wrapped in an anonymous one
          // whose restoreState does nothing; this capture is why the activity parameter is final.
          ActivityJumper.toHallOfFameDetail(new ActivityHolder()
          {
            @Override
            public Activity getHostActivity()
            {
              return activity;
            }

            @Override
            public void restoreState(Bundle bundle)
            {
            }
          }, name);
        }
        else if (page.equals("FeedBack"))
        {
          JumpHelper.getInstance().openSuggest(activity, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("OfficialClassifyComment"))
        {
          String bid = "";
          String title;
          try
          {
            bid = intent.getData().getQueryParameter("bid");
            title = intent.getData().getQueryParameter("title");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "OfficialClassifyComment");
            title = "";
          }
          // bid becomes a long, with 0 when empty or absent; a non-numeric bid throws and aborts
          // the dispatch.
          QurlJumper.toOfficialClassifyComment(activity, !TextUtils.isEmpty(bid) ? Long.valueOf(bid).longValue() : 0L, title,
              new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("H5Game"))
        {
          String url;
          try
          {
            url = intent.getData().getQueryParameter("url");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "H5Game");
            url = "";
          }
          // The url parameter is passed on as read; when it is absent, getQueryParameter gives
          // null.
          QurlJumper.openWebPage(activity, url, true, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
      }
    }
    else if ((scheme != null) && ((scheme.equals(primaryScheme)) || (scheme.equals(secondaryScheme))))
    {
      // The host is compared case-insensitively, so WebPage and webpage behave the same.
      String host = intent.getData().getHost();
      if (host.equalsIgnoreCase("webpage"))
      {
        // The web content is the path and query joined again, minus the leading slash: path
        // /a/b.html with query x=1 becomes a/b.html?x=1.
        String webcontent = intent.getData().getPath() + "?" + intent.getData().getQuery();
        Intent webIntent = new Intent(activity, WebBrowserForContents.class);
        webIntent.putExtra("com.qq.reader.WebContent", webcontent.substring(1));
        activity.startActivity(webIntent);
      }
      else if (host.equalsIgnoreCase("nativepage"))
      {
        // bid is read once for every native page below; pages that convert it with Long.valueOf
        // throw if it is absent or non-numeric.
        String bid = "";
        try
        {
          bid = intent.getData().getQueryParameter("bid");
        }
        catch (Exception e)
        {
          Log.printErrStackTrace("DispatchCenter", e, null, null);
          Log.d("DispatchCenter", "nativepage");
        }
        String page = intent.getData().getPath().substring(1);
        // Page names are matched case-sensitively, unlike the host above.
        if (page.equals("LBStoreConfigDetailActivity"))
        {
          String statInfo;
          try
          {
            statInfo = intent.getData().getQueryParameter("statInfo");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "LBStoreConfigDetailActivity");
            statInfo = "";
          }
          QurlJumper.openBookDetail(activity, bid, statInfo, null, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("ReaderPageActivity"))
        {
          QurlJumper.openReader(activity, bid, -1, -1, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("CommentsList"))
        {
          int commentType;
          try
          {
            intent.getData().getQueryParameter("bname");
            // A missing ctype makes Integer.valueOf throw, and the catch turns that into 0, so the
            // toCommentsList path is taken.
            commentType = Integer.valueOf(intent.getData().getQueryParameter("ctype"));
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "CommentsList");
            commentType = 0;
          }
          // Only types 0 and 4 are handled; any other ctype opens nothing.
          if (commentType == 0)
          {
            QurlJumper.toCommentsList(activity, Long.valueOf(bid), null, 0, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
          }
          else if (commentType == 4)
          {
            String title;
            try
            {
              title = intent.getData().getQueryParameter("title");
            }
            catch (Exception e)
            {
              Log.printErrStackTrace("DispatchCenter", e, null, null);
              Log.d("DispatchCenter", "CommentsList");
              title = "";
            }
            QurlJumper.toOfficialClassifyComment(activity, Long.valueOf(bid).longValue(), title,
                new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
          }
        }
        else if (page.equals("BookCommentDetail"))
        {
          String commentId = "";
          int commentType;
          try
          {
            commentId = intent.getData().getQueryParameter("commentid");
            commentType = Integer.valueOf(intent.getData().getQueryParameter("ctype"));
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "BookCommentDetail");
            commentType = 0;
          }
          // index defaults to 2 and next to 20. Each is parsed in its own try, so a bad value
          // keeps only that field at its default.
          int index = 2;
          int next = 20;
          try
          {
            index = Integer.valueOf(intent.getData().getQueryParameter("index"));
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.e("TypeContext", e.getMessage());
          }
          try
          {
            next = Integer.valueOf(intent.getData().getQueryParameter("next"));
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.e("TypeContext", e.getMessage());
          }
          String locate;
          try
          {
            // Only the exact value 1 read from the lcoate key turns on locating; absent, empty or
            // any other value gives false.
            locate = intent.getData().getQueryParameter("lcoate");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "LBStoreConfigDetailActivity");
            locate = "";
          }
          boolean shouldLocate = (!TextUtils.isEmpty(locate)) && (locate.equals("1"));
          boolean activeReplyLayout;
          try
          {
            // An absent or empty active_reply_layout means true. Otherwise Boolean.valueOf
            // applies, so only a case-insensitive true stays true, and yes, for example, gives
            // false.
            activeReplyLayout = !TextUtils.isEmpty(intent.getData().getQueryParameter("active_reply_layout"))
                ? Boolean.valueOf(intent.getData().getQueryParameter("active_reply_layout")).booleanValue() : true;
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("URLServerOfCommont", e, null, null);
            Log.e("URLServerOfCommont", e.getMessage());
            activeReplyLayout = true;
          }
          boolean showKeyboard;
          try
          {
            // show_keyboard uses the same Boolean.valueOf rule but defaults to false.
            if (!TextUtils.isEmpty(intent.getData().getQueryParameter("show_keyboard")))
              showKeyboard = Boolean.valueOf(intent.getData().getQueryParameter("show_keyboard"));
            else
              showKeyboard = false;
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("URLServerOfCommont", e, null, null);
            Log.e("URLServerOfCommont", e.getMessage());
            showKeyboard = false;
          }
          // Long.valueOf(bid) runs outside any try, so a missing or non-numeric bid aborts the
          // dispatch after all other parameters were read.
          QurlJumper.openCommentDetail(activity, Long.valueOf(bid), commentId, commentType, null, index, next, shouldLocate, 0, activeReplyLayout, showKeyboard,
              new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if (page.equals("SelectedComment"))
        {
          // Here ctype is passed on as a raw string, so no parsing can fail; topicId keeps its
          // empty default only if reading throws first.
          String topicId = "";
          String commentType;
          try
          {
            topicId = intent.getData().getQueryParameter("topicid");
            commentType = intent.getData().getQueryParameter("ctype");
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("DispatchCenter", e, null, null);
            Log.d("DispatchCenter", "LBStoreConfigDetailActivity");
            commentType = "";
          }
          QurlJumper.toSelectedComment(activity, topicId, commentType, new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
      }
      else if (host.equalsIgnoreCase("main"))
      {
        // The main host ignores path and query and just opens the main activity.
        ActivityJumper.toMainActivity(activity, null);
      }
    }
    else if (AppConfig.ACTION_SEARCH_SUGGEST.equals(intent.getAction()))
    {
      // The suggestion URL comes from the extra, and globalSearh=1 is appended with an ampersand,
      // so a URL ending in ?key=a becomes ?key=a&globalSearh=1.
      UrlRouter.route(activity, intent.getStringExtra("suggest_intent_extra_data") + "&globalSearh=1");
    }
    else
    {
      // Any other intent is treated as a plain launch, whose extras may carry an error text and a
      // widget flag.
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        errorStr = extras.getString("ERROR_STR");
        if (extras.getBoolean("widget"))
        {
          // FLAG_ACTIVITY_CLEAR_TASK exists only above API 10, so older devices fall back to
          // CLEAR_TOP. The flags are set on the incoming intent, which IntentRouter receives
          // below.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          else
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
      }
      if (errorStr == null)
      {
        // With no error, only ACTION_VIEW intents are routed; any other action is dropped without
        // notice.
        if ("android.intent.action.VIEW".equals(intent.getAction()))
          IntentRouter.route(intent, activity);
      }
      else
      {
        // A non-null ERROR_STR is shown in a dialog whose OK button just cancels it, and no
        // routing happens.
        new AlertDialog.Builder(activity).setTitle(R.string.dialog_readfailed_title).setMessage(errorStr)
            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.cancel();
          }
        }).create().show();
      }
    }
  }
}
