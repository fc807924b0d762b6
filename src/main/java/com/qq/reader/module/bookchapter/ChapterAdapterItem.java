/*
 * Draws one row of a chapter list. The title's colour and weight show download state and whether
 * it is the current chapter, a lock arrow on the right shows whether the chapter still needs
 * buying, and for audio books a playing animation marks the chapter being listened to. initViews
 * binds the child views and must run before any setter, and setNightMode must come before
 * initViews because night styling for the background, arrow and divider is applied only there. The
 * setters share state: setIsFree reads the purchase and current-chapter flags, and setCurChapter
 * reads the book type, listening and free flags, so call order decides which arrow state wins.
 */
package com.qq.reader.module.bookchapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.readengine.ReaderResources;

/***
 * 目录列表条目，锁图标在右侧，条目用字体颜色区分状态
 */
public class ChapterAdapterItem extends RelativeLayout
{

    TextView mTitle;
    TextView mMore = null;
    ImageView mArrow = null;
    View mDivider = null;
    private ImageView moreIcon = null;
    private int bookType=0;// 为 1 时表示音频书
    private boolean isListening = false;
    private boolean mIsFree = false;
    private boolean isCurChapter = false;
    private boolean isPayed = false;//已购买时，右侧不显示锁图标
    private boolean nightMode=false;
    public ChapterAdapterItem( Context context )
    {
        super( context );
    }

    public ChapterAdapterItem( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }


    public void setNightMode(boolean night){
        nightMode=night;
    }

    /**
     * 初始化条目中的各个子控件
     */
    public void initViews()
    {
        // The icon and the right-hand text are always hidden. The arrow starts as the lock, and
        // moreIcon holds the animation drawable that setCurChapter starts and stops.
        View icon = findViewById( ReaderResources.id.iv_icon );
        icon.setVisibility( View.GONE );
        mTitle = (TextView) findViewById( ReaderResources.id.tv_title );
        mMore = (TextView) findViewById( ReaderResources.id.tv_more );
        mMore.setVisibility( View.GONE );
        mArrow = (ImageView) findViewById( ReaderResources.id.iv_arrow );
        mArrow.setImageResource( ReaderResources.drawable.lock );
        moreIcon = (ImageView) findViewById( ReaderResources.id.iv_more );
        moreIcon.setImageResource( ReaderResources.drawable.music_book_playing_anim );
        mDivider = findViewById( ReaderResources.id.chapter_listitem_divider );

        // Night styling needs an Oppo device below Android 10 with nightMode set; otherwise the
        // layout's own colours stay.
        if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && nightMode) {
            getRootView().setBackgroundColor(getResources().getColor(ReaderResources.color.bg_night));
            mArrow.setImageResource(ReaderResources.drawable.lock_night);
            mDivider.setBackgroundColor(getResources().getColor(ReaderResources.color.divider_night));
        }
    }
    public void setText( String title )
    {

        if (title != null)
        {
            mTitle.setText( title );
            
        }
    }
    public void setCurChapter(boolean isCur){
        
        // Both branches do the same work except for the colour given to the current chapter's
        // title.
        if(RomUtils.isOppo()){
            isCurChapter = isCur;
            if (isCur)
            {//定死字体颜色
                mTitle.setTextColor(getResources().getColor(ReaderResources.color.oppo_color_c201));
                mTitle.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
                // The animation shows only for an audio book (type 1) while listening. For any
                // other current chapter the icon is hidden, and a free chapter's arrow goes too.
                if (bookType == 1 && isListening) {
                    moreIcon.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) moreIcon.getDrawable();
                    anim.start();
                } else {
                    moreIcon.setVisibility(View.GONE);
                    if(mIsFree)
                        mArrow.setVisibility(View.GONE);
                }
            }
            else
            {
                // The title colour is not reset when a row stops being current; it stays as the
                // last call, such as setIsDownloaded, left it.
                mTitle.setTypeface(TypefaceUtils.sansSerifTypeface);
                AnimationDrawable anim = (AnimationDrawable) moreIcon.getDrawable();
                anim.stop();
                moreIcon.clearAnimation();
                moreIcon.setVisibility(View.GONE);
            }
        }else{
            isCurChapter = isCur;
            if (isCur)
            {//定死字体颜色
                mTitle.setTextColor(getResources().getColor(ReaderResources.color.music_playing_color));
                mTitle.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
                if (bookType == 1 && isListening) {
                    moreIcon.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) moreIcon.getDrawable();
                    anim.start();
                } else {
                    moreIcon.setVisibility(View.GONE);
                    if(mIsFree)
                        mArrow.setVisibility(View.GONE);
                }
            }
            else
            {
                mTitle.setTypeface(TypefaceUtils.sansSerifTypeface);
                AnimationDrawable anim = (AnimationDrawable) moreIcon.getDrawable();
                anim.stop();
                moreIcon.clearAnimation();
                moreIcon.setVisibility(View.GONE);
            }
        }
        
    }


    public void setPurchased( boolean isPurchased )
    {
        // GONE removes the arrow's space, unlike setIsFree, which uses INVISIBLE. The flag is kept
        // so later setIsFree calls can read it.
        if(isPurchased){
            mArrow.setVisibility(View.GONE);
        }else{
            mArrow.setVisibility(View.VISIBLE);
        }
        this.isPayed = isPurchased;
    }
    
    public void setDividerVisiable(boolean visiable){
        if(mDivider != null){
            mDivider.setVisibility( visiable ? View.VISIBLE : View.GONE );
        }
    }
    public void setIsDownloaded( boolean isDownloaded )
    {
            setChapterTextColor(isDownloaded);
        
    }
    
    public void setIsFree( boolean type )
    {
         mIsFree = type;
        // Checks run in order: a current audio chapter being listened to hides the arrow first,
        // then a free or already purchased chapter, and otherwise the lock shows. Example: not
        // free but setPurchased(true) called earlier gives INVISIBLE.
        if(bookType == 1 && isListening && isCurChapter){
            mArrow.setVisibility(View.INVISIBLE);
            return;
        }
        if ( type || isPayed ){
            
            mArrow.setVisibility(View.INVISIBLE);
            return;
        }
         mArrow.setVisibility(View.VISIBLE);
    }
    
    public void setBookType(int bookType){
        this.bookType = bookType;
    }
    
    public void setListening(boolean isListening){
        // Ignored unless setBookType(1) ran first, so for any other book isListening stays false.
        if(bookType == 1)
            this.isListening = isListening;
    }
    
    /**
     * 按下载状态设置目录条目文字颜色
     */
    private void setChapterTextColor(boolean isDownloaded) {
        // Downloaded and undownloaded chapters get different colour resources, and Oppo and other
        // devices use different day colours. Night colours depend on the same condition initViews
        // checks.
        if (RomUtils.isOppo()) {
            if (isDownloaded) {
                if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && nightMode) {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.text_night_1));
                } else {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.color_C106));
                }
            } else {
                if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && nightMode) {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.text_night_2));
                } else {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.color_C105));
                }
            }
        } else {
            if (isDownloaded) {
                if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && nightMode) {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.text_night_1));
                } else {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.new_oppo_color_c107));
                }
            } else {
                if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && nightMode) {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.text_night_2));
                } else {
                    mTitle.setTextColor(getResources().getColor(ReaderResources.color.readpage_chapter_item_unpayed));
                }
            }
        }
    }
   
}
