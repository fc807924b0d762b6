/*
 * Renders a rank card: a cover image, up to three title and author rows, and a header with a
 * title, a description and a "more" link, all read from a FeedOperationModelStyle6 filled by
 * parseData. parseData accepts the card only when the model parses the "content" object and holds
 * at least three books. attachView and change both draw through setView, which also binds the
 * whole-card click to the rank detail page and records column exposure. change swaps in the
 * model's next model and redraws only after attachView has set inited. When the RomUtils check
 * passes, each title row is laid out again after measuring, so a title that does not fit takes the
 * full row and hides its author.
 */
package com.qq.reader.module.feed.card;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.json.gsonbean.BookBean;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.model.FeedOperationModelStyle6;
import com.qq.reader.module.feed.model.FeedBaseModel;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedOperationRandCard extends FeedBaseCard {
   private final String TAG = "FeedOperationRandCard";
   /**
    * Parallel arrays for the three rows: index i holds the title and author views for book i of
    * the model's list.
    */
   private int[] bookNameViewIds = new int[]{R.id.tv_text1_2, R.id.tv_text2_2, R.id.tv_text3_2};
   private int[] authorNameViewIds = new int[]{R.id.tv_text1_3, R.id.tv_text2_3, R.id.tv_text3_3};
   /**
    * Stops change() from drawing before attachView has run; change still replaces the model either
    * way.
    */
   private boolean inited = false;
   FeedOperationModelStyle6 model = new FeedOperationModelStyle6();

   public FeedOperationRandCard(String name) {
      super(name);
      this.isClickEnable = true;
   }

   public int getResLayoutId() {
      return R.layout.feed_operation_rank_layout;
   }

   public void attachView() {
      this.setView();
      this.inited = true;
   }

   private void setView() {
      this.setColumnDis(System.currentTimeMillis());
      this.setTitle();
      ImageView coverView = (ImageView)ViewHolderUtil.getView(this.getRootView(), R.id.img_cover);
      ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), this.model.getCoverUrl(), coverView, ImageLoaderUtil.getBookCoverOptions());
      // Raw list; each element is cast to BookBean when its row is filled.
      ArrayList bookBeans = this.model.getBookBeans();
      StringBuilder builder = (new StringBuilder()).append("bookBeans ");
      String countText;
      if(bookBeans == null) {
         countText = "null";
      } else {
         countText = String.valueOf(bookBeans.size());
      }

      Log.d("FeedOperationRandCard", builder.append(countText).toString());
      if(bookBeans != null) {
         // The cap matches the three row ids. With a model holding two books, only rows 0 and 1
         // are rewritten and row 2 keeps any text it already had.
         int count = Math.min(3, bookBeans.size());

         for(int i = 0; i < count; ++i) {
            final BookBean bean = (BookBean)bookBeans.get(i);
            final TextView bookNameView = (TextView)ViewHolderUtil.getView(this.getRootView(), this.bookNameViewIds[i]);
            final TextView authorNameView = (TextView)ViewHolderUtil.getView(this.getRootView(), this.authorNameViewIds[i]);
            bookNameView.setText(bean.getTitle());
            authorNameView.setText(bean.getAuthor());
            if(RomUtils.isHuawei()) {
               // once laid out, let the title take the whole row and hide the author if the title would not fit beside it
               bookNameView.post(new Runnable() {
                  public void run() {
                     try {
                        // Captured before measuring and reused only in the branch where the title
                        // fits.
                        LayoutParams params = (LayoutParams)bookNameView.getLayoutParams();
                        Rect textRect = new Rect();
                        Rect parentRect = new Rect();
                        bookNameView.getGlobalVisibleRect(textRect);
                        ((View)bookNameView.getParent()).getGlobalVisibleRect(parentRect);
                        int paddingRight = ((View)bookNameView.getParent()).getPaddingRight();
                        float textWidth = bookNameView.getPaint().measureText(bookNameView.getText().toString());
                        boolean overflow;
                        // Example: title left at 100, parent right padding 20 and text width 300
                        // give 420; a parent right edge of 400 counts as overflow, while 500 does
                        // not. A title right edge of 0 or less also counts as overflow.
                        if(textRect.right > 0 && !(textRect.left + paddingRight + textWidth >= parentRect.right)) {
                           overflow = false;
                        } else {
                           overflow = true;
                        }

                        if(overflow) {
                           LayoutParams fullWidthParams = (LayoutParams)bookNameView.getLayoutParams();
                           fullWidthParams.endToEnd = ((View)bookNameView.getParent()).getId();
                           // Width 0 with endToEnd on the parent is ConstraintLayout's
                           // match-constraint, which stretches the title to the parent's end.
                           fullWidthParams.width = 0;
                           bookNameView.setLayoutParams(fullWidthParams);
                           bookNameView.requestLayout();
                           authorNameView.setVisibility(View.GONE);
                        } else {
                           params.endToStart = authorNameView.getId();
                           // -2 is WRAP_CONTENT with the title ending at the author's start, and
                           // the author is shown again, which undoes an earlier overflow layout
                           // when change redraws.
                           params.width = -2;
                           bookNameView.setLayoutParams(params);
                           bookNameView.requestLayout();
                           authorNameView.setVisibility(View.VISIBLE);
                        }
                     } catch (Exception e) {
                        // Any failure leaves the row in whatever layout it already had.
                        ;
                     }

                  }
               });
            }
         }
      }

      // Reads this.model on each click, so after change the click opens the current model's rank
      // and not the one shown at bind time.
      OnClickListener listener = new OnClickListener() {
         public void onClick(View view) {
            Activity activity = FeedOperationRandCard.this.getEvnetListener().getFromActivity();
            QurlJumper.openRankDetail(activity, FeedOperationRandCard.this.model.getTitle(), String.valueOf(FeedOperationRandCard.this.model.getRankId()), FeedOperationRandCard.this.model.getJumpParam(), null);
            // Records the click under the rank id with index 0.
            FeedOperationRandCard.this.statClick("rankId", String.valueOf(FeedOperationRandCard.this.model.getRankId()), 0);
         }
      };
      // The whole card root takes this click, not the individual rows.
      this.getRootView().setOnClickListener(listener);
      this.setMoreView();
      // Sets the column id to the rank id before the column exposure is sent.
      this.setColumnId(String.valueOf(this.model.getRankId()));
      this.statColoumExposure();
   }

   private void setMoreView() {
      TextView moreView = (TextView)ViewHolderUtil.getView(this.getRootView(), R.id.tv_subtitle_more);
      if(moreView != null) {
         moreView.setText(this.getRootView().getResources().getString(R.string.more));
         ViewHolderUtil.getView(this.getRootView(), R.id.group_more).setVisibility(View.VISIBLE);
         // Exposure for the "more" entry is recorded only when the view exists.
         this.statExposure("more", 0L);
      }

      View arrowView = ViewHolderUtil.getView(this.getRootView(), R.id.tv_subtitle_arrow);
      if(moreView != null) {
         arrowView.setVisibility(View.VISIBLE);
      }

      // Uses moreView without the null check above, so the layout must contain tv_subtitle_more.
      moreView.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            Activity activity = FeedOperationRandCard.this.getEvnetListener().getFromActivity();
            // Opens the rank list with empty strings for the first two arguments and the
            // bookrecommend string resource as the last.
            QurlJumper.openRank(activity, "", "", null, activity.getResources().getString(R.string.bookrecommend));
            FeedOperationRandCard.this.statClick("more", 0L);
         }
      });
   }

   private void setTitle() {
      TextView titleView = (TextView)ViewHolderUtil.getView(this.getRootView(), R.id.tv_subtitle_title);
      if(titleView != null) {
         titleView.setText(this.model.getTitle());
      }

      TextView descView = (TextView)ViewHolderUtil.getView(this.getRootView(), R.id.tv_subtitle_desc);
      if(descView != null) {
         descView.setText(this.model.getDesc());
      }

   }

   protected boolean parseData(JSONObject object) throws Exception {
      boolean found = false;
      if(object == null) {
         return false;
      } else {
         try {
            Log.d("FeedOperationRandCard", " " + object.toString());
            // getJSONObject throws when "content" is missing; the catch turns that, and any parse
            // failure, into false.
            FeedBaseModel baseModel = this.model.parse(object.getJSONObject("content"));
            Log.d("FeedOperationRandCard", "(null == baseModel) " + (null == baseModel));
            if(null != baseModel) {
               ArrayList bookBeans = this.model.getBookBeans();
               // Example: four books give true; two books or a null list give false even though
               // the model parsed.
               if(bookBeans != null && bookBeans.size() >= 3) {
                  found = true;
               }
            }
         } catch (Exception e) {
            Log.printErrStackTrace("Feed3HorBooksGroupCard", e, null, (Object[])null);
            return false;
         }

         Log.d("FeedOperationRandCard", "FeedOperationRandCard " + found);
         return found;
      }
   }

   public void change() {
      // Takes the result of getNextModel(this.model) and casts it, so that call must return a
      // FeedOperationModelStyle6.
      this.model = (FeedOperationModelStyle6)this.model.getNextModel(this.model);
      if(this.inited) {
         this.setView();
      }

   }
}
