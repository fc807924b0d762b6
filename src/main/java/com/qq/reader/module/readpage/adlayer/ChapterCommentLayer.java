/*
 * Shows a chapter's discussion entry over the reading page: a tip text with an icon and, below it,
 * a popup list of the chapter's hot comments. layoutForItem handles CommentLine blocks. It reports
 * a view event, builds the tip from the chapter's comment count, refills the shared comments list,
 * and places the layer at the line's offset. Taps on the tip area or the popup post message 1240
 * to the handler from getHandler, and handleMessage reacts to hide, comment-update and night-mode
 * messages. CommentAdapter binds each hot comment's avatar and emoji-parsed text into popup rows.
 */
package com.qq.reader.module.readpage.adlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.mark.OnlineChapterComment;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.PlatformUtils;
import com.qq.reader.module.readpage.PageLayer;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.PopupLayerView;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.ReadSettings;
import com.qq.reader.readengine.kernel.layout.PageBlock;
import com.qq.reader.readengine.kernel.line.CommentLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterCommentLayer extends PageLayer {
    private Context context;
    private View commentArea;
    private PopupLayerView popupView;
    private TextView discussTextView;
    /**
     * Filled in layoutForItem and handed to CommentAdapter by reference, so the next layout's
     * clear() also empties the list the current adapter reads.
     */
    List<OnlineChapterComment> comments = new ArrayList<OnlineChapterComment>();
    /**
     * Updated in the same step that fills comments, so an adapter built with a non-empty list gets
     * that chapter's id.
     */
    private int chapterId;
    /**
     * Format string for the tip; it receives the chapter's comment count.
     */
    private String defaultTip;

    public ChapterCommentLayer(Context context) {
        this.context = context;
        this.layerView = LayoutInflater.from(context).inflate(ReaderResources.LayoutRes2.readerpage_chapter_comment_layer, null);
        this.layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        discussTextView = (TextView)layerView.findViewById(ReaderResources.IdRes2.chapter_discuss);
        commentArea = layerView.findViewById(ReaderResources.IdRes2.chapter_comment_area);
        popupView = (PopupLayerView)layerView.findViewById(ReaderResources.IdRes2.comment_layout);
        // The tip area and the popup both post 1240; nothing is sent when getHandler returns null.
        commentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(1240);
                }
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(1240);
                }
            }
        });
        layerView.setVisibility(View.GONE);
        defaultTip = context.getResources().getString(ReaderResources.StringRes2.chapter_comment_tip);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 10000508 hides the popup, 10000509 refreshes comments and 10000510 reapplies night or
        // day colors; each stops there, and any other code goes to the base handler.
        switch (msg.what) {
            case 10000508:
                hidePopupIfVisible();
                return true;
            case 10000509:
                onCommentUpdate();
                return true;
            case 10000510:
                onNightModeChange();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public boolean drawIfVisible(Canvas canvas, ReadSettings page) {
        // drawingOnCanvas is true only while the base class draws this layer, and is reset
        // afterwards.
        popupView.drawingOnCanvas = true;
        boolean ret = super.drawIfVisible(canvas, page);
        popupView.drawingOnCanvas = false;
        return ret;
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        // The popup is told it is hidden only on INVISIBLE; GONE does not trigger this.
        if (layerView.getVisibility() == View.INVISIBLE) {
            popupView.onLayerHidden();
        }
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 105;
    }

    @Override
    protected void layoutForItem(PageBlock item) {
        if (layerView == null) {
            return;
        }
        ReadSettings page = item.getPage();
        if (page instanceof CommentLine) {
            // With a Mark extra in the reader intent, event XB052 is reported with the book id;
            // otherwise it is reported without parameters.
            if (context != null && context instanceof ReaderPageActivity &&  ((ReaderPageActivity)context).getIntent() != null
                    && ((ReaderPageActivity)context).getIntent().getParcelableExtra("com.qq.reader.mark") != null) {
                Mark mMark = (Mark) ((ReaderPageActivity)context).getIntent().getParcelableExtra("com.qq.reader.mark");
                HashMap<String, String> params = new HashMap<>();
                params.put("bid", String.valueOf(mMark.getBookId()));
                UserActionReporter.onUserAction("event_XB052",params);
            }else {
                UserActionReporter.onUserAction("event_XB052",null);
            }

            // Same vertical rule as the ad layer: the line's offset plus the page top padding.
            float offset = page.getOffset() + PageRenderer.getTopPadding();
            CommentLine comment = (CommentLine)page;
            OnlineChapter chapter = comment.getChapter();
            comments.clear();
            String tip = "";
            // With no chapter or no comments, the fixed invitation text is shown and the list
            // stays empty. Otherwise the tip shows the count, and hot comments are listed only
            // while the line is collapsed; for example, 12 comments on a collapsed line give the
            // formatted tip plus the hot list.
            if (chapter == null || chapter.getCommentCount() <= 0) {
                tip = "加入讨论吧>";
            }else {
                tip = String.format(defaultTip, chapter.getCommentCount());
                if (!comment.isExpanded()) {
                    comments.addAll(chapter.getHotCommentList());
                    chapterId = chapter.getChapterId();
                }
            }
            updateTextStyle();
            // The popup needs at least one comment and is never shown on Huawei ROMs; a new
            // adapter is built on each layout.
            if (comments.size() > 0 && !RomUtils.isHuawei()) {
            	popupView.setVisibility(View.VISIBLE);
                popupView.setAdapter(new CommentAdapter(comments, chapterId));
            }else {
            	popupView.setVisibility(View.GONE);
            }
            discussTextView.setText(tip);
            // Like the ad layer, the page's side paddings go on their own sides; the vertical
            // offset becomes top padding.
            layerView.setPadding(PageRenderer.getLeftPadding(), (int)offset, PageRenderer.getRightPadding(), 0);
            layerView.requestLayout();

            // When PlatformUtils reports layout disabled, the view gets zero bounds right away.
            if (!PlatformUtils.isLayoutEnabled()) {
                layerView.layout(0, 0, 0, 0);
            }
        }
    }

    public void onCommentUpdate() {
        if (popupView != null) {
            popupView.notifyCommentUpdate();
        }
    }

    /**
     * Dismisses the popup only when it is currently visible.
     */
    public void hidePopupIfVisible() {
        if (popupView.getVisibility() == View.VISIBLE && popupView != null) {
            popupView.dismiss();
        }
    }

    /**
     * Recolors both the popup and the tip row for the new mode.
     */
    public void onNightModeChange() {
        if (popupView != null) {
        	popupView.onNightModeChanged();
        }
        updateTextStyle();
    }

    /**
     * Chooses the text color and the left icon by night mode; it runs from layout and from
     * night-mode changes, so the row follows the current mode.
     */
    private void updateTextStyle() {
        if (discussTextView != null) {
            if (CommonConfig.isNightMode) {
                discussTextView.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(
                      ReaderResources.ColorRes2.oppo_color_c203));
                discussTextView.setCompoundDrawablesWithIntrinsicBounds(
                      BaseApplication.Companion.getInstance().getResources().getDrawable(
                      ReaderResources.DrawableRes2.readpage_chapter_comment_icon_night_mode),null, null, null);
            }else {
                discussTextView.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(
                      ReaderResources.ColorRes2.oppo_color_c201));
                discussTextView.setCompoundDrawablesWithIntrinsicBounds(
                       BaseApplication.Companion.getInstance().getResources().getDrawable(
                       ReaderResources.DrawableRes2.readpage_chapter_comment_icon),null, null, null);
            }
        }
    }

    /**
     * Supplies the popup with hot comments; it keeps the list and chapter id given at
     * construction.
     */
    public class CommentAdapter implements PopupLayerView.ItemAdapter {

      private List<OnlineChapterComment> comments;
      private int chapterId;
      public CommentAdapter(List<OnlineChapterComment> comments, int chapterId) {
          this.comments = comments;
          this.chapterId = chapterId;
      }

      @Override
      public int getCount() {
          // A null list counts as empty.
          if (comments != null) {
              return comments.size();
          }
          return 0;
      }

      @Override
      public Object getItem(int i) {
          // Indexes at or past the end return null instead of throwing.
          if (comments != null && i < comments.size()) {
              return comments.get(i);
          }
          return null;
      }

      @Override
      public int getItemLayoutId() {
          return ReaderResources.LayoutRes2.read_page_end_popup_comment_item;
      }

      @Override
      public int getChapterId() {
          return chapterId;
      }

      @Override
      public void bindView(View view, int position, Object obj) {
          // The row background follows night mode at bind time.
          if(CommonConfig.isNightMode){
              view.setBackgroundResource(ReaderResources.DrawableRes2.read_pager_end_popup_comment_bg_night_mode);
          }else{
              view.setBackgroundResource(ReaderResources.DrawableRes2.read_pager_end_popup_comment_bg);
          }
          OnlineChapterComment comment = (OnlineChapterComment) obj;
          String avatarUrl = comment.getUserHeadIconUrl();
          String content = comment.getCommentText();
          ImageView avatarView = view.findViewById(ReaderResources.IdRes2.img_avatar);
          ImageLoaderUtil.loadImage(context, avatarUrl, avatarView, ImageLoaderUtil.getDefaultOptions());

          TextView contentView = view.findViewById(ReaderResources.IdRes2.tv_comment_content);

          // Emoji codes in the text become drawable spans sized to the content view's text size;
          // an empty result sets the row text to an empty string.
          CharSequence spannable = EmotionDrawableSpan.parseEmotions(BaseApplication.Companion.getInstance(), content, contentView.getTextSize());
          if (contentView != null && !TextUtils.isEmpty(spannable)) {
              contentView.setText(spannable);
          }else {
              contentView.setText("");
          }
      }
  }
}
