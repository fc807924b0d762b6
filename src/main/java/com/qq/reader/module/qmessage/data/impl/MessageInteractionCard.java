/*
 * Turns one interaction message from JSON into a card showing the sender, a quoted passage, a
 * reply line and a book or chapter label. parseData fills the raw fields first, and attachView
 * then derives the time, the author flag and the reply line before binding the card to its
 * data-binding layout. attachView relies on mTitle and mReplyContent set by parseData, so it must
 * run after it. doOnClick routes to the card URL unless the subtype or the reply text marks the
 * target comment as gone.
 */
package com.qq.reader.module.qmessage.data.impl;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.qq.reader.ReaderApplication;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.databinding2.MessageInteractionCardBinding;
import com.qq.reader.qurl.UrlRouter;

import java.util.Date;

import org.json.JSONObject;

public class MessageInteractionCard
  extends MessageBaseCard
{
  public boolean mIsAuthor = false;
  public String mChapter;
  public String mIconUrl;
  public String mNickName;
  public CharSequence mQuoteContent;
  public CharSequence mReply;
  private CharSequence mReplyContent;
  public String mTime;
  private String mTitle;
  
  @Override
  protected boolean parseData(JSONObject json)
    throws Exception
  {
    // optString yields an empty string for a missing key, so mReplyContent holds text here and is
    // not null.
    this.mReplyContent = json.optString("reply");
    this.mQuoteContent = json.optString("context");
    // Only a non-empty quote is decoded from HTML and then has its emoticon codes turned into
    // spans sized 12dp.
    if (!TextUtils.isEmpty(this.mQuoteContent))
    {
      Spanned quoteSpanned = Html.fromHtml(this.mQuoteContent.toString());
      this.mQuoteContent = EmotionDrawableSpan.parseEmotion(ReaderApplication.getReaderApplication().getApplicationContext(), quoteSpanned, Utility.dip2px(12.0F));
    }
    // A missing sender object makes this line throw, and the exception leaves parseData.
    this.mNickName = json.optJSONObject("sender").optString("nickname");
    this.mIconUrl = json.optJSONObject("sender").optString("icon");
    String bookName = json.optString("bname");
    // optInt gives 0 when the key is absent, so for bname "X" chapter 3 shows 《X》 plus the
    // chapter_index text for 3, while 0 or less shows only 《X》.
    int chapter = json.optInt("chapter");
    if (chapter > 0) {
      this.mChapter = ("《" + bookName + "》" + Utility.formatStringById(com.oppo.book.R.string.chapter_index, chapter));
    } else {
      this.mChapter = ("《" + bookName + "》");
    }
    // Topic-vote URLs replace the label with the bare book name, without brackets or chapter.
    if (getURL().contains("topicvote")) {
      this.mChapter = bookName;
    }
    // Kept for attachView, which reads the author flag from its second comma-separated field.
    this.mTitle = json.optJSONObject("sender").optString("title");
    return true;
  }
  
  @Override
  public void attachView()
  {
    MessageInteractionCardBinding binding = (MessageInteractionCardBinding)DataBindingUtil.bind(getRootView());
    // The message timestamp is formatted with the date format inherited from the base card.
    this.mTime = this.mDateFormat.format(new Date(getMessageTime()));
    // the second comma-separated field of the sender title marks the author
    String[] titleFields = this.mTitle.split(",");
    try {
      // For example, "a,1" splits to ["a","1"] and marks the author, while "a" or "a,2" does not;
      // nothing here sets the flag back to false.
      if (titleFields.length > 1 && Integer.valueOf(titleFields[1]).intValue() == 1) {
        this.mIsAuthor = true;
      }
    } catch (NumberFormatException e) {
      // a non-numeric second field leaves the card marked as not from the author
    }
    ImageView avatarView = (ImageView)ViewHolderUtil.getView(getRootView(), com.oppo.book.R.id.img_avatar_mask);
    // With an empty icon URL no image is loaded, so the avatar view keeps its current content.
    if (!TextUtils.isEmpty(this.mIconUrl)) {
      ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), this.mIconUrl, avatarView, ImageLoaderUtil.getBookCoverOptions());
    }
    int messageSubType = getMessageSubType();
    // Subtypes 5 and 10 prefix the reply with a header string and parse emoticons, while 6 to 9
    // and 11 show a fixed string resource.
    switch (messageSubType)
    {
    case 5: 
    case 10: 
      this.mReply = EmotionDrawableSpan.parseEmotion(ReaderApplication.getReaderApplication().getApplicationContext(), getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_header) + this.mReplyContent, Utility.dip2px(12.0F));
      break;
    case 6: 
      this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_top);
      break;
    case 7: 
      this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_nice_comment);
      break;
    case 8: 
      this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_like);
      break;
    case 9: 
      this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_delete_comment);
      break;
    case 11: 
      this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_tips_nice_reply);
      // For subtype 11 the reply text moves into the quote slot, beneath the fixed reply line.
      this.mQuoteContent = this.mReplyContent;
      break;
    default: 
      // Topic subtypes 276 to 279 get their own lines, and any other value shows the raw reply
      // text with emoticons.
      switch (messageSubType)
      {
      case 276: 
        this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_topic_praise);
        break;
      case 277: 
        this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_topic_trample);
        break;
      case 278: 
        // With reply text, a fixed prefix joined to that text is shown; with an empty reply, a
        // string resource is shown instead.
        if (!TextUtils.isEmpty(this.mReplyContent))
        {
          this.mReply = EmotionDrawableSpan.parseEmotion(ReaderApplication.getReaderApplication().getApplicationContext(), "\u56de\u590d\u4e86\u4f60\uff1a" + this.mReplyContent, Utility.dip2px(12.0F));
          break;
        }
        this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_topic_reply);
        break;
      case 279: 
        this.mReply = getEvnetListener().getHostActivity().getString(com.oppo.book.R.string.reply_topic_delete);
        break;
      default: 
        this.mReply = EmotionDrawableSpan.parseEmotion(ReaderApplication.getReaderApplication().getApplicationContext(), this.mReplyContent, Utility.dip2px(12.0F));
        break;
      }
      break;
    }
    // Binding comes last so that the layout reads the mReply, mTime and mIsAuthor values computed
    // above.
    binding.setCard(this);
    binding.executePendingBindings();
  }
  
  public void doOnClick()
  {
    if (!TextUtils.isEmpty(getURL()))
    {
      // Subtype 9, the deleted-comment notice, shows a toast instead of navigating.
      if (getMessageSubType() == 9)
      {
        ToastHelper.showShortToastRes(getEvnetListener().getHostActivity(), com.oppo.book.R.string.no_comment_text);
        return;
      }
      // A reply equal to the comment_no_exist_prompt string also gets a toast rather than a route.
      if (TextUtils.equals(Utility.getStringById(com.oppo.book.R.string.comment_no_exist_prompt), this.mReplyContent))
      {
        ToastHelper.showShortToastRes(getEvnetListener().getHostActivity(), com.oppo.book.R.string.comment_no_exist_prompt);
        return;
      }
      UrlRouter.route(getEvnetListener().getHostActivity(), getURL() + "&lcoate=1&from=1");
    }
  }
  
  @Override
  public int getResLayoutId()
  {
    return com.oppo.book.R.layout.message_interaction_card_layout;
  }
}
