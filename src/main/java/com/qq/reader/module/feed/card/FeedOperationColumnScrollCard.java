/*
 * Shows up to four operation entries, each an image and a clickable slot, built from a JSON
 * "content" array. parseData fills operationColumInfos with every entry that parseInfo accepts and
 * reports success when at least one remains. attachView then fills the fixed image and slot views
 * in order, tags each slot with its list index and records exposure per slot and once for the
 * card. A click looks up its entry by that tag, routes to the entry's link from the card's
 * activity and records the click with the same index. attachView reads the list without a null
 * check, so it must run after a successful parseData.
 */
package com.qq.reader.module.feed.card;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedOperationColumnScrollCard extends FeedMultiClickBaseCard {
   protected static final String JSON_KEY_PROMOTION_NAME = "pushName";
   protected static final String JSON_KEY_TITLE = "title";
   /**
    * Defaults to true; only the three-argument constructor changes it.
    */
   private boolean isUsedAsFeedCard = true;
   ArrayList<FeedOperationColumnScrollCard.OperationColumnInfo> operationColumInfos;
   /**
    * Parallel arrays: index i of each gives the image view and the clickable slot for the i-th
    * entry, so their length of four caps how many entries are drawn.
    */
   private int[] imageResIds = new int[]{R.id.feed_operation_img_1, R.id.feed_operation_img_2, R.id.feed_operation_img_3, R.id.feed_operation_img_4};
   private int[] contentResIds = new int[]{R.id.feed_operation_1, R.id.feed_operation_2, R.id.feed_operation_3, R.id.feed_operation_4};
   /**
    * Set to true by attachView.
    */
   private boolean mAttached = false;

   public FeedOperationColumnScrollCard(NativePage2 page, String name) {
      super(page, name);
   }

   public FeedOperationColumnScrollCard(NativePage2 page, String name, boolean isUsedAsFeedCard) {
      super(page, name);
      this.isUsedAsFeedCard = isUsedAsFeedCard;
   }

   protected void doClick(View view) {
      view.getId();
   }

   protected ArrayList<View> getViews() {
      return new ArrayList();
   }

   public int getResLayoutId() {
      return R.layout.feed_operation_column_scroll;
   }

   public void attachView() {
      this.mAttached = true;
      this.setColumnDis(System.currentTimeMillis());
      this.setTitle();
      OnClickListener listener = new OnClickListener() {
         public void onClick(View view) {
            // Unboxes the Integer tag into the index used for both the list lookup and the click
            // statistic below.
            int index = (Integer)view.getTag();
            FeedOperationColumnScrollCard.OperationColumnInfo info = FeedOperationColumnScrollCard.this.operationColumInfos.get(index);
            Log.d("devSelect", "OperationColumn onclick");
            Activity activity = FeedOperationColumnScrollCard.this.getEvnetListener().getFromActivity();
            // Routes to the tapped entry's link from the event listener's activity, passing the
            // bookrecommend string resource as the third argument.
            UrlRouter.route(activity, info.link, activity.getString(R.string.bookrecommend), (String)null, null);
            FeedOperationColumnScrollCard.this.statClick("entry", (String)null, index);
         }
      };

      // Assumes parseData succeeded; entries past the fourth are not shown, and slots past the list
      // size keep whatever visibility the layout gives them.
      for(int i = 0; i < this.operationColumInfos.size() && i < this.imageResIds.length; ++i) {
         FeedOperationColumnScrollCard.OperationColumnInfo info = this.operationColumInfos.get(i);
         ImageView coverView = (ImageView)ViewHolderUtil.getView(this.getRootView(), this.imageResIds[i]);
         ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), info.imageUrl, coverView, ImageLoaderUtil.getBookCoverOptions());
         View contentView = ViewHolderUtil.getView(this.getRootView(), this.contentResIds[i]);
         contentView.setVisibility(View.VISIBLE);
         // the position is read back by the click listener
         contentView.setTag(i);
         // Per-slot exposure uses the same "entry" key and index as the click statistic, so
         // exposures and clicks line up by position.
         this.statExposure("entry", (String)null, i);
         contentView.setOnClickListener(listener);
      }

      // Card-level exposure with null keys, sent after all per-slot exposures.
      this.statExposure();
   }

   private void setTitle() {
      ((TextView)ViewHolderUtil.getView(this.getRootView(), R.id.tv_subtitle_title)).setText(R.string.select_operation_column_title);
   }

   protected boolean parseData(JSONObject object) throws Exception {
      Log.d("testSelect", "parseData " + (object == null ? "null" : object.toString()));
      boolean found = false;
      if (object != null) {
         // Each non-null call replaces the list, so entries from an earlier parse are dropped; a
         // null object keeps the old list and returns false.
         this.operationColumInfos = new ArrayList();
         // If "content" is missing or is not an array, array is null and the loop's length call
         // throws out of parseData, which declares throws Exception.
         org.json.JSONArray array = object.optJSONArray("content");

         for(int i = 0; i < array.length(); ++i) {
            FeedOperationColumnScrollCard.OperationColumnInfo info = new FeedOperationColumnScrollCard.OperationColumnInfo();
            // getJSONObject throws on an element that is not an object; parseInfo rejects only
            // null, so every object element is kept, even one with empty fields.
            if(info.parseInfo(array.getJSONObject(i))) {
               this.operationColumInfos.add(info);
            }
         }

         // Example: three object elements give size 3 and found becomes true; an empty array gives
         // size 0, found stays false and an error is logged.
         if(this.operationColumInfos.size() >= 1) {
            found = true;
         } else {
            Log.e("devSelect", "should be 2/4 operationColumInfos size " + this.operationColumInfos.size());
         }
      }

      return found;
   }

   private void statExposure() {
      this.statExposure((String)null, (String)null);
   }

   public void change() {
   }

   public boolean swipeEnable() {
      return false;
   }

   public void setDisplay(int display) {
      // Stores the value in the inherited mDispaly field; nothing else in this card reacts to it.
      this.mDispaly = display;
   }

   /**
    * One entry; optString returns an empty string for a missing key, so after a successful parse
    * the fields are non-null.
    */
   class OperationColumnInfo {
      String imageUrl;
      String link;
      String title;

      /**
       * Returns false only for a null object; for a non-null one it reads title, href and imageUrl
       * and returns true.
       */
      public boolean parseInfo(JSONObject object) {
         boolean parsed = false;
         if(object != null) {
            try {
               this.title = object.optString("title");
               this.link = object.optString("href");
               this.imageUrl = object.optString("imageUrl");
               parsed = true;
            } catch (Exception e) {
               e.printStackTrace();
            }

            return parsed;
         } else {
            return parsed;
         }
      }
   }
}
