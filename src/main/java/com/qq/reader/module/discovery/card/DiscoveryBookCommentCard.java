/*
 * Shows one discussion post as a card: parseData fills the fields from a JSON object with a
 * "commentInfo" part (holding a nested "userInfo") and a top-level "bookInfo" part, and attachView
 * then finds the views through initView and binds them. The footer shows either a book row or an
 * area row, chosen by the "card" value in bookInfo. Tapping the agree counter updates it on screen
 * at once and sends a ParaiseTask; a failed, empty or unreadable reply reverts the change.
 * refreshCard applies counts handed back in an Intent and writes them into the stored JSON through
 * updateDatabase. parseData must run before attachView, because the body layout is chosen from
 * imgUrls, and refreshCard needs attachView first, because it writes straight to the counter
 * views.
 */
package com.qq.reader.module.discovery.card;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.common.readertask.QueryBookIntroTask;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.ParaiseTask;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.discovery.binding.DiscoveryViewBinder;
import com.qq.reader.module.discovery.data.DiscoverySectionItem;
import com.qq.reader.module.discovery.db.DiscoveryDbManager;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card keeps the parsed data in fields that attachView and the click handlers read later, so a
 * handler always sees the values from the most recent parse or refresh.
 */
public class DiscoveryBookCommentCard extends DiscoveryBaseCard {
    /**
     * Source item for this card: its id is copied into index, its checked flag gives the starting
     * isFirstCard, and its name is parsed as JSON by updateDatabase.
     */
    private final DiscoverySectionItem mFeedData;
    private final static String TAG = "DiscoveryBookCommentCard";
    /**
     * Its enabled state is set to false while the entrance header is shown and to true while it is
     * hidden.
     */
    private View divider;
    private View bookCommentSquareEntrance;
    private ReaderTextView bookCommentSquareEntranceTitle;
    private View bookCommentSquareEntranceMoreGroup;
    private ReaderTextView bookCommentSquareEntranceMore;
    private ImageView bookCommentSquareEntranceArrow;
    private View authorAboutView;
    private ImageView avatorIv;
    private TextView nameTv;
    private TextView userIntoTv;
    private ImageView medal1Iv;
    private ImageView medal2Iv;
    private View bookCommentFrom1View;
    private CoverImageView bookCoverIv;
    private TextView bookNameTv;
    private TextView readProcessTv;
    private TextView continueReadBt;
    private View bookCommentFrom2View;
    private TextView commentSquareNameTv;
    private ImageView commentSquareIconIv;
    private TextView commentSquareCountTv;
    private TextView commentSquareWeeklyActivityCountTv;
    private TextView agreeCountTv;
    private TextView commentCountTv;
    /**
     * Holds the layout with title, content and up to three image slots; initView shows it for
     * every image count except exactly one.
     */
    private View bookCommentBody1View;
    /**
     * Holds the layout with title, content and a single image slot; initView shows it only when
     * imgUrls has exactly one entry.
     */
    private View bookCommentBody2View;

    private TextView commentTitleTv;
    private TextView commentContentTv;
    /**
     * Container for the three image slots of the first body; attachView hides it when imgUrls is
     * null or empty.
     */
    private View commentImageView;
    private ImageView commentImage1Iv;
    private ImageView commentImage2Iv;
    private ImageView commentImage3Iv;
    /**
     * Left at its default of 0, which matches the parsed agreestatus value for a post already
     * agreed; agreeStatus is compared against this field, and any other value is treated as not
     * agreed.
     */
    private static int STATUS_AGREE;
    private static int STATUS_UNAGREE = -1;

    /**
     * Copy of the item id, read only in log lines; attachView's medal loop declares a local of the
     * same name that hides this field.
     */
    private long index = 0;

    private String title;
    private String content;
    /**
     * authorTag, better and hot are read as flags: attachView counts a value of exactly 1 as set
     * and any other value as unset.
     */
    private int authorTag;//author
    private int better;//精华
    private int hot;//热

    /**
     * Stays null when the comment has no "imgurls" array, and is otherwise sized to that array;
     * initView picks the body layout from its length.
     */
    private String[] imgUrls;
    private String commentId;
    private int replyCount;
    private int agree;
    /**
     * parseData defaults this to -1 when the key is absent, so a missing status reads as not
     * agreed.
     */
    private int agreeStatus;//-1 未点赞 ；0点赞

    /**
     * Only the exact value "area" selects the area footer; any other value, the empty string
     * included, selects the book footer.
     */
    private String cardType;
    private String CARD_TYPE_BOOK = "book";
    private String CARD_TYPE_AREA = "area";
    /**
     * Area types 10, 11 and 12 each choose an icon in attachViewForAreaFooter and an area id in
     * its click handler; any other type keeps the current icon and jumps with area id 1.
     */
    private int AREA_TYPE_BOOK_SHORTAGE = 10;
    private int AREA_TYPE_ORIGIN_AREA = 11;
    private int AREA_TYPE_BIG_GOD = 12;
    private String recType;
    /**
     * Nothing in this class assigns this field, so getCommentType returns 0 for every request the
     * card sends.
     */
    private boolean fromBookType = true;
    /**
     * 书籍部分
     */
    private String bookName;
    private String bookCover;
    /**
     * Passed to Long.parseLong by the comment-detail, reply and agree paths, so those paths need a
     * numeric id; for area cards parseData replaces an empty value with "1".
     */
    private String bid;
    private String recReason;

    /**
     * 大神部分
     */
    private String uid;
    private String userIcon;
    private String userName;
    private String userIntro;

    /**
     * 综合热帖部分
     */
    private String areaTitle;
    private int areaType;
    private int commentNum;
    private int weekNum;
    /**
     * Decides whether the entrance header above the card is shown; set from the item in the
     * constructor and changed later through setFirstCard.
     */
    private boolean isFirstCard = false;

    /**
     * Only stores the item and copies its id and checked flag; nothing is parsed or looked up
     * here, so views and fields stay empty until parseData and attachView run.
     */
    public DiscoveryBookCommentCard(DiscoverySectionItem discoverySectionItem) {
        super("DiscoveryBookCommentCard");
        mFeedData = discoverySectionItem;
        index = discoverySectionItem.id;
        isFirstCard = discoverySectionItem.checked;
        Log.d(TAG, "index" + index);
        Log.d(TAG, "isFirstCard" + isFirstCard);
        Log.d(TAG, "构造函数---------------------------------------");
    }

    @Override
    public int getResLayoutId() {
        // Every card of this type uses the one layout id supplied by DiscoveryViewBinder.
        return DiscoveryViewBinder.getCardLayoutId();
    }

    /**
     * Runs on each attachView call and looks up every view from the root again, so the fields
     * always refer to the views now attached. It must follow parseData, because the choice between
     * the two body layouts reads imgUrls.
     */
    private void initView() {
        Log.d(TAG, "initView index" + index);
        Log.d(TAG, "initView isFirstCard" + isFirstCard);
        Log.d(TAG, "initView---------------------------------------");

        getRootView();
        divider = ViewHolderUtil.getView(getRootView(), R.id.discovery_divider);

        //书评广场专区
        bookCommentSquareEntrance = ViewHolderUtil.getView(getRootView(), R.id.view_book_comment_square_entrance);
        bookCommentSquareEntranceTitle = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        bookCommentSquareEntranceMoreGroup = ViewHolderUtil.getView(getRootView(), R.id.group_more);
        bookCommentSquareEntranceMore = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        bookCommentSquareEntranceArrow = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
        // The first card shows the entrance header with a medium typeface and its "more" group,
        // and marks the divider as not enabled; any other card hides the header and enables the
        // divider.
        if (isFirstCard) {
            bookCommentSquareEntranceTitle.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
            bookCommentSquareEntrance.setVisibility(ViewGroup.VISIBLE);
            bookCommentSquareEntranceMoreGroup.setVisibility(ViewGroup.VISIBLE);
            DiscoveryViewBinder.setViewEnabledState(divider, false);
            DiscoveryViewBinder.setViewActiveState(bookCommentSquareEntranceArrow, true);
        } else {
            if (bookCommentSquareEntrance != null)
                bookCommentSquareEntrance.setVisibility(ViewGroup.GONE);
            DiscoveryViewBinder.setViewEnabledState(divider, true);
        }
        //作者部分
        authorAboutView = ViewHolderUtil.getView(getRootView(), R.id.view_author_about);
        avatorIv = ViewHolderUtil.getView(getRootView(), R.id.img_icon);
        nameTv = ViewHolderUtil.getView(getRootView(), R.id.tv_text);
        userIntoTv = ViewHolderUtil.getView(getRootView(), R.id.tv_user_intro);
        medal1Iv = ViewHolderUtil.getView(getRootView(), R.id.iv_medal1);
        medal2Iv = ViewHolderUtil.getView(getRootView(), R.id.iv_medal2);
        bookCommentFrom1View = ViewHolderUtil.getView(getRootView(), R.id.view_book_comment_from1);
        bookCoverIv = ViewHolderUtil.getView(getRootView(), R.id.iv_book_cover);
        bookNameTv = ViewHolderUtil.getView(getRootView(), R.id.tv_book_name);
        readProcessTv = ViewHolderUtil.getView(getRootView(), R.id.tv_read_process);
        continueReadBt = ViewHolderUtil.getView(getRootView(), R.id.bt_continue_read);

        bookCommentFrom2View = ViewHolderUtil.getView(getRootView(), R.id.view_book_comment_from2);
        commentSquareNameTv = ViewHolderUtil.getView(getRootView(), R.id.tv_comment_square_name);
        commentSquareIconIv = ViewHolderUtil.getView(getRootView(), R.id.iv_comment_square_icon);
        commentSquareCountTv = ViewHolderUtil.getView(getRootView(), R.id.tv_comment_count);
        commentSquareWeeklyActivityCountTv = ViewHolderUtil.getView(getRootView(), R.id.tv_weekly_activity_count);

        //点赞回复数部分
        agreeCountTv = ViewHolderUtil.getView(getRootView(), R.id.tv_count_agree);
        commentCountTv = ViewHolderUtil.getView(getRootView(), R.id.tv_count_comment);
        //评论内容
        bookCommentBody1View = ViewHolderUtil.getView(getRootView(), R.id.view_book_comment_body1);
        bookCommentBody2View = ViewHolderUtil.getView(getRootView(), R.id.view_book_comment_body2);

        // Logging only; the null check just keeps imgUrls.length from throwing.
        if (imgUrls != null) {
            Log.d(TAG, "imgUrls length" + imgUrls.length);
            Log.d(TAG, "imgUrls index" + index);
        }
        // Exactly one image uses the second body layout, which has a single image slot. Zero, two,
        // three or more images, or no image array at all, use the first body layout with up to
        // three slots.
        if (imgUrls != null && imgUrls.length == 1) {
            bookCommentBody1View.setVisibility(ViewGroup.GONE);
            bookCommentBody2View.setVisibility(ViewGroup.VISIBLE);
            initBodyView2();
        } else {
            bookCommentBody1View.setVisibility(ViewGroup.VISIBLE);
            bookCommentBody2View.setVisibility(ViewGroup.GONE);
            initBodyView1();
        }
        // Every image slot found is hidden here, and attachView then shows again only the slots
        // that receive a non-empty URL, so a slot never keeps an image from an earlier post.
        if (commentImage1Iv != null)
            commentImage1Iv.setVisibility(ViewGroup.GONE);

        if (commentImage2Iv != null)
            commentImage2Iv.setVisibility(ViewGroup.GONE);

        if (commentImage3Iv != null)
            commentImage3Iv.setVisibility(ViewGroup.GONE);
    }

    /**
     * Points the shared title, content, container and three image-slot fields at views inside the
     * first body layout.
     */
    private void initBodyView1() {
        commentTitleTv = bookCommentBody1View.findViewById(R.id.tv_comment_title);
        commentContentTv = bookCommentBody1View.findViewById(R.id.tv_comment_content);
        commentImageView = bookCommentBody1View.findViewById(R.id.view_comment_image);
        commentImage1Iv = bookCommentBody1View.findViewById(R.id.iv_comment_image1);
        commentImage2Iv = bookCommentBody1View.findViewById(R.id.iv_comment_image2);
        commentImage3Iv = bookCommentBody1View.findViewById(R.id.iv_comment_image3);
    }

    /**
     * Points the title, content and first image-slot fields at views inside the second body
     * layout, which has only one image slot.
     */
    private void initBodyView2() {
        commentTitleTv = bookCommentBody2View.findViewById(R.id.tv_comment_title);
        commentContentTv = bookCommentBody2View.findViewById(R.id.tv_comment_content);
        commentImage1Iv = bookCommentBody2View.findViewById(R.id.iv_comment_image1);
    }

    /**
     * Reads the three JSON parts in a fixed order (commentInfo, then bookInfo, then userInfo
     * inside commentInfo) and returns false as soon as one is missing, so fields set before that
     * point keep their new values. Missing strings come back from optString as "", and missing
     * ints as 0. Each entry of "imgurls" is cast to String, so a non-string entry throws
     * ClassCastException out of this method. The comment id also becomes mCardId.
     */
    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        // json is dereferenced here, before the null check below, so a null argument throws
        // rather than returning false.
        Log.i(TAG, json.toString());
        if (json == null)
            return false;
        JSONObject commentInfo = json.optJSONObject("commentInfo");
        if (commentInfo == null)
            return false;
        title = commentInfo.optString("title");
        content = commentInfo.optString("content");
        // The markup line break "<br/>" becomes a real newline, so "a<br/>b" is shown on two
        // lines.
        if (content != null)
            content = content.replace("<br/>", "\n");

        authorTag = commentInfo.optInt("authortag");
        better = commentInfo.optInt("better");
        hot = commentInfo.optInt("hot");

        JSONArray imgUrlsArray = commentInfo.optJSONArray("imgurls");
        if (imgUrlsArray != null) {
            imgUrls = new String[imgUrlsArray.length()];
            for (int i = 0; i < imgUrlsArray.length(); i++) {
                imgUrls[i] = (String) imgUrlsArray.get(i);
            }
        }

        commentId = commentInfo.optString("commentid");
        mCardId = commentId;
        replyCount = commentInfo.optInt("replycount");
        agree = commentInfo.optInt("agree");
        agreeStatus = commentInfo.optInt("agreestatus",-1);

        JSONObject bookInfo = json.optJSONObject("bookInfo");
        if (bookInfo == null)
            return false;
        cardType = bookInfo.optString("card");
        recType = bookInfo.optString("rectype");
        // Area cards keep the area type, title and the two counts; book cards keep the title,
        // cover and reason instead, so each footer reads only the fields its own branch set.
        if (CARD_TYPE_AREA.equals(cardType)) {
            areaType = bookInfo.optInt("type");
            bid = bookInfo.optString("bid");
            if (TextUtils.isEmpty(bid)) {
                bid = "1";
            }
            areaTitle = bookInfo.optString("title");
            commentNum = bookInfo.optInt("commentNum");
            weekNum = bookInfo.optInt("weekNum");
        } else {
            bookName = bookInfo.optString("title");
            bookCover = bookInfo.optString("cover");
            bid = bookInfo.optString("bid");
            recReason = bookInfo.optString("recreason");
        }

        JSONObject userInfo = commentInfo.optJSONObject("userInfo");
        if (userInfo == null)
            return false;
        uid = userInfo.optString("uid");
        userIcon = userInfo.optString("userIcon");
        userName = userInfo.optString("userName");
        userIntro = userInfo.optString("intro");
        return true;
    }

    /**
     * Binds the whole card after initView: the header, the author row with up to two medals, the
     * comment body and its images, the footer chosen by cardType, and the agree and reply counters
     * with their click handlers. Click handlers read the fields when they fire, not when they are
     * attached, so later changes from refreshCard or the agree flow are what they use. Analytics
     * events go out at fixed points while binding.
     */
    @Override
    public void attachView() {
        initView();

        // The header title and its exposure event are set only for the first card; on other cards
        // the header was already hidden by initView.
        if (isFirstCard) {
            bookCommentSquareEntranceTitle.setText(Utility.getStringById(R.string.book_review_square));
            UserActionReporter.onUserAction("event_XF124", null);
        }
        if (bookCommentSquareEntrance != null)
            bookCommentSquareEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionReporter.onUserAction("event_XF125", null);
                    // Opens the discussion square with no extra jump parameters.
                    QurlJumper.openCommentSquare(getEvnetListener().getFromActivity(), (String) null, (JumpActivityParameter) null);
                }
            });

        authorAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's user center with the uid, name and icon parsed from userInfo.
                QurlJumper.openUserCenter(getEvnetListener().getFromActivity(), uid, userName, userIcon, null);
            }
        });
        // The avatar, name and intro are set only when their strings are non-empty; an empty name
        // or icon leaves the view as it was, while an empty intro hides that view.
        if (avatorIv != null) {
            if (!TextUtils.isEmpty(userIcon)) {
                ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(),
                        userIcon, avatorIv,
                        ImageLoaderUtil.getAvatarOptions());
            }

        }
        if (nameTv != null) {
            if (!TextUtils.isEmpty(userName))
                nameTv.setText(userName);
        }
        if (userIntoTv != null) {
            if (!TextUtils.isEmpty(userIntro)) {
                userIntoTv.setVisibility(View.VISIBLE);
                userIntoTv.setText(userIntro);
            } else
                userIntoTv.setVisibility(View.GONE);
        }
        // resIds and status line up by position (author tag, selected tag, hot), so the loop below
        // can take the icon for whichever flag it finds set.
        int[] resIds = {R.drawable.bookclub_author_tag_big,
                R.drawable.bookclub_theselected_comment_tag_big,
                R.drawable.hot_discussion_icon
        };
        int[] status = {authorTag, better, hot};
        Log.d(TAG, "authorTag:" + authorTag + ". better:" + better + ". hot:" + hot);
        // Logs at most the first nine characters: content of length 10 or more is cut with
        // substring(0, 9).
        Log.d(TAG, "content:" + (content.length() >= 10 ? content.substring(0, 9) : content));

        // Fills two medal slots from three flags in order: each slot starts scanning just past the
        // flag used by the slot before it. Example: authorTag=0, better=1, hot=1 puts the selected
        // icon in slot one and the hot icon in slot two; with only authorTag=1, slot two finds
        // nothing and stays hidden; with all three set, hot is not shown.
        ImageView[] imageViews = {medal1Iv, medal2Iv};
        int startIndex = 0;
        if (medal1Iv != null && medal2Iv != null) {
            for (ImageView mImageView : imageViews) {
                mImageView.setVisibility(View.GONE);
                for (int index = startIndex; index < status.length; index++) {
                    if (status[index] == 1) {
                        startIndex = index + 1;
                        Log.d(TAG, "setMedal index：" + index);
                        mImageView.setImageResource(resIds[index]);
                        mImageView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }


        UserActionReporter.onUserAction("event_XF130", getExtraMap());
        if (commentTitleTv != null) {
            if (!TextUtils.isEmpty(title)) {
                commentTitleTv.setText(title);
                commentTitleTv.setVisibility(View.VISIBLE);
            } else
                commentTitleTv.setVisibility(View.GONE);
        }
        if (commentContentTv != null) {
            if (!TextUtils.isEmpty(content)) {
                commentContentTv.setText(content);
                commentContentTv.setVisibility(View.VISIBLE);
            } else
                commentContentTv.setVisibility(View.GONE);
        }
        // The container shows when imgUrls has at least one entry and hides when it is empty or
        // null; each slot then shows only when its URL is non-empty. With one URL the second body
        // is active, so only its single slot is filled.
        if (imgUrls != null) {
            if (imgUrls.length == 0 && commentImageView != null)
                commentImageView.setVisibility(View.GONE);
            else if (commentImageView != null)
                commentImageView.setVisibility(View.VISIBLE);


            if (imgUrls.length >= 1 && !TextUtils.isEmpty(imgUrls[0])) {
                if (commentImage1Iv != null) {
                    commentImage1Iv.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), imgUrls[0], commentImage1Iv, ImageLoaderUtil.getRoundedCover4dpOptions());
                }
            }
            if (imgUrls.length >= 2 && !TextUtils.isEmpty(imgUrls[1])) {
                if (commentImage2Iv != null) {
                    commentImage2Iv.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), imgUrls[1], commentImage2Iv, ImageLoaderUtil.getRoundedCover4dpOptions());
                }

            }
            if (imgUrls.length >= 3 && !TextUtils.isEmpty(imgUrls[2])) {
                if (commentImage3Iv != null) {
                    commentImage3Iv.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), imgUrls[2], commentImage3Iv, ImageLoaderUtil.getRoundedCover4dpOptions());
                }
            }
        } else if (commentImageView != null)
            commentImageView.setVisibility(View.GONE);
        // Both body layouts open the comment detail with the same arguments; this listener reports
        // the event with the extra map, the one for the second body reports it with null. An empty
        // bid stops the jump.
        if (bookCommentBody1View != null)
            bookCommentBody1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(bid)) {
                        Log.e(TAG, "bid is null");
                        return;
                    }
                    UserActionReporter.onUserAction("event_XF131", getExtraMap());
                    QurlJumper.openCommentDetail(getEvnetListener().getFromActivity(), Long.valueOf(Long.parseLong(bid)), commentId, getCommentType(), null, 0, 10, false, 0, true, false, getJumpActivityParameter());
                }
            });
        if (bookCommentBody2View != null)
            bookCommentBody2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(bid)) {
                        Log.e(TAG, "bid is null");
                        return;
                    }
                    UserActionReporter.onUserAction("event_XF131", null);
                    QurlJumper.openCommentDetail(getEvnetListener().getFromActivity(), Long.valueOf(Long.parseLong(bid)), commentId, getCommentType(), null, 0, 10, false, 0, true, false, getJumpActivityParameter());
                }
            });
        // Reports the card with an origin of "2" for area cards, "0" when the book already has a
        // local mark, and "1" otherwise.
        UserActionReporter.onUserAction("event_XF136", getExtraMapForOrigin());
        if (CARD_TYPE_AREA.equals(cardType)) {
            bookCommentFrom1View.setVisibility(View.GONE);
            bookCommentFrom2View.setVisibility(View.VISIBLE);
            attachViewForAreaFooter();
        } else {
            bookCommentFrom1View.setVisibility(View.VISIBLE);
            bookCommentFrom2View.setVisibility(View.GONE);
            attachViewForBookFooter();
        }

        if (agreeCountTv != null) {
            UserActionReporter.onUserAction("event_XF134", getExtraMap());
            // A count of zero or less shows the localized "agree" label instead of a number;
            // refreshAgreeStatus then sets the icon and text color from agreeStatus.
            agreeCountTv.setText(agree <= 0 ? Utility.getStringById(R.string.agree) : "" + ConvertUtil.formatLongCountFixed(agree));
            refreshAgreeStatus();
            agreeCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionReporter.onUserAction("event_XF135", getExtraMap());
                    checkLoginAndAgree();
                }
            });
        }
        if (commentCountTv != null) {
            UserActionReporter.onUserAction("event_XF132", getExtraMap());
            // Same rule as the agree counter: zero or fewer replies show the localized "reply"
            // label instead of a number.
            commentCountTv.setText(replyCount <= 0 ? ReaderApplication.getInstance().getResources().getString(R.string.reply) : "" + ConvertUtil.formatLongCountFixed(replyCount));
            commentCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replying needs a bid to parse, so an empty bid only logs and leaves the
                    // screen as is.
                    if (TextUtils.isEmpty(bid)) {
                        Log.e(TAG, "bid is null");
                        return;
                    }
                    UserActionReporter.onUserAction("event_XF133", getExtraMap());
                    checkLoginAndComment();
                }
            });
        }
    }

    /**
     * A logged-in user goes straight to the comment detail. Otherwise the same jump is registered
     * as the activity's post-login task and login is started. The host activity must be a
     * ReaderBaseActivity, since both calls cast it. The jump differs from the body click only in
     * its second-to-last boolean, true here and false there.
     */
    private void checkLoginAndComment() {
        if (!LoginManager.Companion.isLogin()) {
            ((ReaderBaseActivity) getEvnetListener().getFromActivity()).setLoginNextTask(new LoginTask() {
                @Override
                public void doTask(int status) {
                    QurlJumper.openCommentDetail(getEvnetListener().getFromActivity(), Long.valueOf(Long.parseLong(bid)), commentId, getCommentType(), null, 0, 10, false, 0, true, true, getJumpActivityParameter());
                }
            });
            ((ReaderBaseActivity) getEvnetListener().getFromActivity()).startLogin();
        } else {
            QurlJumper.openCommentDetail(getEvnetListener().getFromActivity(), Long.valueOf(Long.parseLong(bid)), commentId, getCommentType(), null, 0, 10, false, 0, true, true, getJumpActivityParameter());
        }
    }

    /**
     * Every comment-detail jump from this card passes this same from-type.
     */
    private JumpActivityParameter getJumpActivityParameter() {
        return new JumpActivityParameter().setFromType(30002);
    }

    /**
     * No network means only a long toast, and no state change. A logged-out user gets a post-login
     * task that agrees only when login reports status 1, run through runOnUiThread so the view
     * updates happen on the UI thread. A logged-in user agrees at once, already on the UI thread
     * from the click.
     */
    private void checkLoginAndAgree() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(getEvnetListener().getFromActivity(), Utility.getStringById(R.string.net_error_tip), Toast.LENGTH_LONG).show();
            return;
        }
        if (!LoginManager.Companion.isLogin()) {
            ((ReaderBaseActivity) getEvnetListener().getFromActivity()).setLoginNextTask(new LoginTask() {
                @Override
                public void doTask(int status) {
                    if (status == 1) {
                        getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doAgreeOnMainThread();
                            }
                        });

                    }
                }
            });
            ((ReaderBaseActivity) getEvnetListener().getFromActivity()).startLogin();
        } else {
            doAgreeOnMainThread();
        }
    }

    /**
     * Updates the screen first and sends the request afterwards. An empty bid or an agreeStatus
     * already equal to STATUS_AGREE stops early, the second case with a short toast. Otherwise the
     * status is set, the count is raised by one, and the text color and icon switch to the agreed
     * style. A ParaiseTask is then queued with bid parsed as a long, the comment id and the
     * comment type. Example: agree 5 shows 6 at once; if the reply fails, doUnAgreeOnMainThread
     * brings it back to 5.
     */
    private void doAgreeOnMainThread() {
        if (TextUtils.isEmpty(bid)) {
            Log.e(TAG, "bid is null");
            return;
        }
        if (agreeStatus == STATUS_AGREE) {
            ToastMaker.makeText(getEvnetListener().getFromActivity(), Utility.getStringById(R.string.ready_agree), Toast.LENGTH_SHORT).show();
            return;
        }
        agreeStatus = STATUS_AGREE;
        agree++;
        agreeCountTv.setText(agree <= 0 ? ReaderApplication.getInstance().getResources().getString(R.string.agree) : "" + ConvertUtil.formatLongCountFixed(agree));
        agreeCountTv.setTextColor(ReaderApplication.getInstance().getResources().getColor(R.color.discovery_agree_text_color));
        Drawable drawableTop = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_like_pressed);
        // setCompoundDrawables uses the drawable's own bounds, so a square of the agree icon size
        // is set first; without bounds the icon would not get that size.
        drawableTop.setBounds(0, 0, (int) getEvnetListener().getFromActivity().getResources().getDimension(R.dimen.discovery_agree_icon_size), (int) getEvnetListener().getFromActivity().getResources().getDimension(R.dimen.discovery_agree_icon_size));
        agreeCountTv.setCompoundDrawables(drawableTop, null, null, null);
        ReaderTaskManager.getInstance().addTask(new ParaiseTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(final ReaderProtocolTask readerProtocolTask, String data, long contentLength) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);
                        int code = json.optInt("code");
                        // A reply code of 0 or 1 keeps the change already on screen. Any other
                        // code, an empty body, a JSON parse failure or a connection error each
                        // post a rollback through a main-looper Handler, so the views are only
                        // touched on the UI thread.
                        if (code == 0 || code == 1) {
                            return;
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onServerError();
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onEmptyResponse();
                            }
                        });
                    }
                } catch (JSONException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onParseError();
                        }
                    });
                    e.printStackTrace();
                }
            }

            private void onServerError() {
                doUnAgreeOnMainThread();
            }

            private void onEmptyResponse() {
                doUnAgreeOnMainThread();
            }

            private void onParseError() {
                doUnAgreeOnMainThread();
            }

            @Override
            public void onConnectionError(final ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.d(TAG, "onConnectionError " + e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectionFailed();
                    }
                });
            }

            private void onConnectionFailed() {
                doUnAgreeOnMainThread();
            }
        }, Long.parseLong(bid), commentId, getCommentType()));
    }

    /**
     * Reverses doAgreeOnMainThread: the status goes back to STATUS_UNAGREE, the count drops by
     * one, and the icon and color return to the normal style. A count that drops to zero or below
     * shows the "agree" label again.
     */
    private void doUnAgreeOnMainThread() {
        agreeStatus = STATUS_UNAGREE;
        agree--;
        agreeCountTv.setText(agree <= 0 ? ReaderApplication.getInstance().getResources().getString(R.string.agree) : "" + ConvertUtil.formatLongCountFixed(agree));
        Drawable drawableTop = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_like_normal);
        drawableTop.setBounds(0, 0,
                (int) getEvnetListener().getFromActivity().getResources().getDimension(R.dimen.discovery_agree_icon_size),
                (int) getEvnetListener().getFromActivity().getResources().getDimension(R.dimen.discovery_agree_icon_size));
        agreeCountTv.setCompoundDrawables(drawableTop, null, null, null);
        agreeCountTv.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.discovery_unagree_text_color));
    }

    /**
     * The value passed as the comment type to every detail jump and to ParaiseTask; 0 while
     * fromBookType holds, 4 otherwise.
     */
    private int getCommentType() {
        return fromBookType ? 0 : 4;
    }

    /**
     * Binds the book footer. Cover, name and recommendation reason are set only when non-empty,
     * and the reason goes into the read-progress view. The button label depends on whether
     * MarkDbHandler holds a mark for bid when the card is bound. The click checks the mark again,
     * so it acts on the state at tap time.
     */
    private void attachViewForBookFooter() {
        if (bookCoverIv != null) {
            if (!TextUtils.isEmpty(bookCover)) {
                ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(),
                        bookCover, bookCoverIv,
                        ImageLoaderUtil.getRoundedCoverOptions(5.3f));
            }
        }
        if (bookNameTv != null) {
            if (!TextUtils.isEmpty(bookName))
                bookNameTv.setText(bookName);
        }
        if (readProcessTv != null) {
            if (!TextUtils.isEmpty(recReason))
                readProcessTv.setText(recReason);
        }

        if (continueReadBt != null) {
            Mark mark = MarkDbHandler.getInstance().getMark(bid, true);
            if (mark == null)
                continueReadBt.setText(Utility.getStringById(R.string.bookinfo_add2bookshelf_ok));
            else
                continueReadBt.setText(Utility.getStringById(R.string.historylist_menu_jump));
            continueReadBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a mark, the tap opens the reader for bid and reports origin "1".
                    // Without one, it reports origin "2", needs a network, and queries the book
                    // intro so it can be added to the shelf.
                    if (MarkDbHandler.getInstance().getMark(bid, true) != null) {
                        UserActionReporter.onUserAction("event_XF137", getExtraMapForOriginClick("1"));
                        QurlJumper.openReader(getEvnetListener().getFromActivity(), bid, -1, -1, null);
                    } else {
                        UserActionReporter.onUserAction("event_XF137", getExtraMapForOriginClick("2"));
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastMaker.makeText(getEvnetListener().getFromActivity(), Utility.getStringById(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                            return;
                        }
                        ReaderTaskManager.getInstance().addTask(new QueryBookIntroTask(new ReaderProtocolTaskListener() {
                            @Override
                            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, final String data, long contentLength) {
                                try {
                                    // The reply is handled on the main looper: it is parsed into a
                                    // Mark and stored, a success toast is shown, and the button is
                                    // relabelled. A JSON error there only prints the stack trace;
                                    // a connection error only logs, so the label stays unchanged.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject json = new JSONObject(data);
                                                Mark mark = MarkFactory.fromJsonDetail(json);
                                                MarkDbHandler.getInstance().addMark(mark);
                                                ToastHelper.showLongToastRes(getEvnetListener().getFromActivity(), R.string.bookshelf_add_success);
                                                continueReadBt.setText(Utility.getStringById(R.string.historylist_menu_jump));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                        }, bid));
                    }
                }
            });
        }
        //书籍点击
        bookCommentFrom1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bid)) {
                    Log.e(TAG, "bid is null");
                    return;
                }
                UserActionReporter.onUserAction("event_XF137", getExtraMapForOriginClick("0"));
                QurlJumper.openBookDetail(getEvnetListener().getFromActivity(), bid, (String) null, (Bundle) null, (JumpActivityParameter) null);
            }
        });
    }

    /**
     * Sets the area icon from areaType, leaving it unchanged for an unknown type, and fills the
     * name and the two counts as label, space, number; for example a commentNum of 120 shows the
     * label followed by " 120".
     */
    private void attachViewForAreaFooter() {
        if (AREA_TYPE_BOOK_SHORTAGE == areaType) {
            commentSquareIconIv.setImageResource(R.drawable.comment_sqare_shuhuanghuzhu_icon);
        } else if (AREA_TYPE_ORIGIN_AREA == areaType) {
            commentSquareIconIv.setImageResource(R.drawable.comment_sqare_origin_area_icon);
        } else if (AREA_TYPE_BIG_GOD == areaType) {
            commentSquareIconIv.setImageResource(R.drawable.comment_sqare_great_god_salon_icon);
        }
        commentSquareNameTv.setText(areaTitle);
        commentSquareCountTv.setText(Utility.getStringById(R.string.localstore_card_book_comment) + " " + commentNum);
        commentSquareWeeklyActivityCountTv.setText(Utility.getStringById(R.string.localstore_card_week_active) + " " + weekNum);
        bookCommentFrom2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps area type to area id: 10→1, 11→2, 12→3. An unknown type jumps with id 1.
                // The name goes into a local that starts from the comment title, so the card's
                // title field keeps the comment title.
                String title = DiscoveryBookCommentCard.this.title;
                long areaId = 1;
                if (AREA_TYPE_BOOK_SHORTAGE == areaType) {
                    areaId = 1;
                    title = Utility.getStringById(R.string.book_famine_and_mutual_aid);
                } else if (AREA_TYPE_ORIGIN_AREA == areaType) {
                    areaId = 2;
                    title = Utility.getStringById(R.string.original_space);
                } else if (AREA_TYPE_BIG_GOD == areaType) {
                    areaId = 3;
                    title = Utility.getStringById(R.string.manito_salon);
                }
                // Area clicks report origin "3", completing the set: "0" book footer, "1" and "2"
                // button with and without a mark, "3" area.
                UserActionReporter.onUserAction("event_XF137", getExtraMapForOriginClick("3"));
                QurlJumper.jumpToArea(getEvnetListener().getFromActivity(), (int) areaId, title, null);
            }
        });
    }

    /**
     * Can be called before or after initView: the flag is always stored, but the header and
     * divider change here only once the header view has been found. Before that, initView applies
     * the stored flag when it runs.
     */
    @Override
    public void setFirstCard(boolean firstCard) {
        Log.d(TAG, "setFirstCard index" + index);
        Log.d(TAG, firstCard ? "true" : "false");
        Log.d(TAG, "setFirstCard---------------------------------------");
        isFirstCard = firstCard;
        if (isFirstCard) {
            if (bookCommentSquareEntrance != null) {
                bookCommentSquareEntrance.setVisibility(View.VISIBLE);
                DiscoveryViewBinder.setViewEnabledState(divider, false);
            }
        } else {
            if (bookCommentSquareEntrance != null) {
                bookCommentSquareEntrance.setVisibility(View.GONE);
                DiscoveryViewBinder.setViewEnabledState(divider, true);
            }
        }
    }

    @Override
    public boolean isFirstCard() {
        return isFirstCard;
    }

    /**
     * Builds a new map on each call, so callers such as getExtraMapForOrigin can add "origin"
     * without touching another event's map. Flags are turned into text, for example better=1
     * becomes "1".
     */
    private Map<String, String> getExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("id", commentId);
        map.put("from", recType);
        map.put("isEssence", "" + better);
        map.put("isAuthor", "" + authorTag);
        map.put("isHot", "" + hot);
        return map;
    }

    /**
     * Same as getExtraMap plus the origin code worked out from cardType and the local mark for
     * bid.
     */
    private Map<String, String> getExtraMapForOrigin() {
        Map<String, String> map = getExtraMap();
        if (CARD_TYPE_AREA.equals(cardType)) {//综合热帖
            map.put("origin", "2");
        } else if (MarkDbHandler.getInstance().getMark(bid, true) != null) {
            map.put("origin", "0");
        } else {
            map.put("origin", "1");
        }
        return map;
    }

    /**
     * Same as getExtraMap plus an origin code given by the caller.
     */
    private Map<String, String> getExtraMapForOriginClick(String state) {
        Map<String, String> map = getExtraMap();
        map.put("origin", state);
        return map;
    }

    /**
     * Writes straight to agreeCountTv and commentCountTv, so it must follow attachView.
     * updateDatabase runs even when the Intent carries none of the extras, and then stores the
     * current values again.
     */
    @Override
    public void refreshCard(Intent data) {
        // -1 is the "extra absent" sentinel for the agree and reply counts. The agree status is
        // checked by key presence, because -1 there means not agreed.
        if (data.getIntExtra("operation_comment_action_edit_agree", -1) != -1) {
            agree = data.getIntExtra("operation_comment_action_edit_agree", -1);
            agreeCountTv.setText(agree <= 0 ? Utility.getStringById(R.string.agree) : "" + ConvertUtil.formatLongCountFixed(agree));
        }
        if (data.getIntExtra("operation_comment_action_edit_reply", -1) != -1) {
            replyCount = data.getIntExtra("operation_comment_action_edit_reply", -1);
            commentCountTv.setText(replyCount <= 0 ? Utility.getStringById(R.string.reply) : "" + ConvertUtil.formatLongCountFixed(replyCount));
        }
        if (data.hasExtra("operation_comment_action_edit_agreestatus")) {
            agreeStatus = data.getIntExtra("operation_comment_action_edit_agreestatus", -1);
            refreshAgreeStatus();
        }
        updateDatabase();
    }

    /**
     * Reparses the item's stored JSON text, puts the current reply count, agree count and agree
     * status into its commentInfo, and saves the whole object under getDBIndex(). If that text
     * does not parse, the JSONException is caught, json stays null, and nothing is written.
     * mFeedData.name itself is not changed here, so each call starts again from the stored text.
     */
    private void updateDatabase() {
        JSONObject json = null;
        try {
            json = new JSONObject(mFeedData.name);
            JSONObject commentInfo = json.optJSONObject("commentInfo");
            commentInfo.put("replycount", replyCount);
            commentInfo.put("agree", agree);
            commentInfo.put("agreestatus", agreeStatus);
            Log.d(TAG, commentInfo.toString());
            Log.d(TAG, json.toString());
        } catch (JSONException mE) {
            mE.printStackTrace();
        }

        if (json != null) {
            DiscoveryDbManager.getInstance().updateCard(getDBIndex(), json.toString());
        }
    }

    /**
     * Only a status equal to STATUS_AGREE gets the pressed icon and the agree color; -1 or any
     * other value gets the normal icon and the unagreed color. The icon is a square of the agree
     * icon size, with bounds set for setCompoundDrawables.
     */
    private void refreshAgreeStatus() {
        Resources resources = getEvnetListener().getFromActivity().getResources();
        int size = (int) resources.getDimension(R.dimen.discovery_agree_icon_size);
        if (agreeStatus == STATUS_AGREE) {//已点赞
            Drawable drawableTop = resources.getDrawable(R.drawable.icon_comment_like_pressed);
            drawableTop.setBounds(0, 0, size, size);
            agreeCountTv.setCompoundDrawables(drawableTop, null, null, null);
            agreeCountTv.setTextColor(resources.getColor(R.color.discovery_agree_text_color));
        } else {
            //未点赞
            Drawable drawableTop = resources.getDrawable(R.drawable.icon_comment_like_normal);
            drawableTop.setBounds(0, 0, size, size);
            agreeCountTv.setCompoundDrawables(drawableTop, null, null, null);
            agreeCountTv.setTextColor(resources.getColor(R.color.discovery_unagree_text_color));
        }
    }
}
