/*
 * Backs a search drop-down list: it holds a list of AbsSearchWords entries and the current query,
 * maps each entry's mType to one of four row view types, and builds or recycles a row for each.
 * Rows are inflated once in createItemView with their fixed labels, then getView fills in the
 * per-entry text with the query colored, the icons and the cover images. Row clicks are sent to
 * the item click listener of the ListView given through setListView. appendWords must run first,
 * because it creates the list that replaceWords edits. The same entries also supply hint text to
 * the drop-down edit field.
 */
package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oppo.book.R;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.view.CoverImageView;

import java.util.ArrayList;

/**
 * @ClassName:SearchResultAdapter.java
 * @PackageName:com.qq.reader.module.bookstore.search
 */
public class SearchResultAdapter extends BaseAdapter implements DropDownEditText.DropDownHintProvider, DropDownEditText.DropDownListAttacher {

    /**
     * Stays null until appendWords runs; until then getCount returns 0 and replaceWords does
     * nothing.
     */
    private ArrayList<AbsSearchWords> words = null;
    private String keyword = null;
    private Context context;

    private final int headerCount = 0;
    boolean expanded;
    /**
     * Set by setListView and read when a row is clicked; while it is null, clicks do nothing.
     */
    private ListView listView;

    public boolean getExpanded() {
        return this.expanded;
    }

    public SearchResultAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return (0 to 3), or ListView
        // recycling breaks.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping follows the layout choice in createItemView, so a recycled convertView
        // always has the widgets its type needs. For example, mType 13 gives 0, 15 gives 1, 14 or
        // 16 give 2, and mType 0 falls through to 3. Types 13 and 15 share one layout but keep
        // separate types because their fixed labels differ.
        int type = 3;
        AbsSearchWords s = words.get(position);
        if (s.mType == 13) {
            type = 0;
        } else if (s.mType == 15) {
            type = 1;
        } else if (s.mType == 14 || s.mType == 16) {
            type = 2;
        }
        return type;
    }

    /**
     * 替换词条数据（保留第一条）
     */
    public void replaceWords(ArrayList<? extends AbsSearchWords> keys) {
        if (this.words == null) {
            return;
        }
        // On Huawei the whole list is emptied, so the first entry is not kept there.
        if (RomUtils.isHuawei()) {
            words.clear();
        }
        // Keeps index 0 and removes the rest through the subList view. For example, five entries
        // shrink to one, and the new keys are then added after it.
        if (words.size() > 1) {
            words.subList(1, words.size()).clear();
        }
        words.addAll(keys);
    }

    /**
     * 清空原有词条后设置新的词条数据
     */
    public void appendWords(ArrayList<? extends AbsSearchWords> keys) {
        // Despite the name, this replaces all contents: it creates the list on first use and
        // clears it on later calls. Only this method ever creates the list.
        if (this.words == null) {
            this.words = new ArrayList<>();
        } else {
            clearWords();
        }
        words.addAll(keys);

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clearWords() {
        if (this.words != null) {
            this.words.clear();
        }
    }

    @Override
    public int getCount() {
        return this.words != null ? this.words.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the size give null instead of throwing, which getHintText relies
        // on.
        return (this.words == null || this.words.size() < (position + 1)) ? null : this.words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click listeners always receive 0 as the id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getIconResIds must return at least one element for every row, and at least two for type
        // 3 rows, which read index 1.
        final AbsSearchWords searchWord = this.words.get(position);
        int[] picResIds = searchWord.getIconResIds();

        View view = convertView;
        final View clickedView;
        // Inflates only when no recycled view is passed; otherwise it trusts the recycled view to
        // match this position's view type.
        if (convertView == null) {
            view = createItemView(context, searchWord, parent);
        }
        clickedView = view;
        // The listener is set again on every bind so that it captures the current position.
        // Because the row handles its own click, the click is sent to the ListView's
        // OnItemClickListener by hand.
        clickedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null && listView.getOnItemClickListener() != null) {
                    listView.getOnItemClickListener().onItemClick(listView, clickedView, position, getItemId(position));
                }
            }
        });

        ImageView imageView;
        // Oppo layouts name the left icon iv_icon and other layouts name it img_left; the lookup
        // can return null, as the check below shows.
        if (RomUtils.isOppo()) {
            imageView = (ImageView) ViewHolderUtil.getView(view, R.id.iv_icon);
        } else {
            imageView = (ImageView) ViewHolderUtil.getView(view, R.id.img_left);
        }
        if (imageView != null) {
            imageView.setBackgroundResource(picResIds[0]);
        }
        TextView tv = (TextView) ViewHolderUtil.getView(view, R.id.text2);
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The cast assumes a SearchData entry's mTag is a Mark; any other entry loads an
                // empty URL.
                imageView = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
                TextView mTvTitle = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
                mTvTitle.setText(highlightKeyword(searchWord.getKeyWord(), keyword));
                String url = "";
                if (searchWord instanceof SearchData) {
                    url = ((Mark) searchWord.mTag).getImageURI();
                }
                ImageLoaderUtil.loadImage(this.context, url, imageView, ImageLoaderUtil.getCoverOptionsSimple());
                break;
            case 1:
                imageView = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
                mTvTitle = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
                mTvTitle.setText(highlightKeyword(searchWord.getKeyWord(), keyword));
                url = "";
                if (searchWord instanceof SearchData) {
                    // The audio cover URL is built from the book id, with 4 passed as the second
                    // argument.
                    url = CommonUtility.getAudioCoverUrlByBid(((Mark) searchWord.mTag).getBookId(), 4);

                }
                ImageLoaderUtil.loadImage(this.context, url, imageView, ImageLoaderUtil.getBookCoverOptions());

                break;
            case 2:
                // Online rows show the plain word, without keyword coloring.
                tv = (TextView) ViewHolderUtil.getView(view, R.id.text);
                tv.setText(searchWord.getKeyWord());
                break;
            case 3:
            default:
                final TextView title;
                View tagLabel, arrow, divider;
                boolean isHistory = (searchWord instanceof SearchHistory);
                if (RomUtils.isOppo()) {
                    title = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
                    tagLabel = ViewHolderUtil.getView(view, R.id.tv_title_tag);
                    arrow = ViewHolderUtil.getView(view, R.id.iv_arrow);
                } else {
                    title = (TextView) ViewHolderUtil.getView(view, R.id.tv_text1);
                    tagLabel = ViewHolderUtil.getView(view, R.id.label_tag);
                    arrow = ViewHolderUtil.getView(view, R.id.img_right_arrow);
                }
                // On platforms other than Huawei, the first entry that is not history is wrapped
                // in the formatted search-by-keyword string, and the keyword is then colored
                // within that full string.
                if (!isHistory && position == 0 && !RomUtils.isHuawei()) {
                    title.setText(highlightKeyword(String.format(BaseApplication.Companion.getInstance().getString(R.string.search_by_this_keyword), searchWord.getKeyWord()), keyword));
                } else {
                    // Visibility is set again because a recycled view may carry state from an
                    // earlier row.
                    title.setVisibility(View.VISIBLE);
                    title.setText(highlightKeyword(searchWord.getKeyWord(), keyword));
                }
                // Index 1 holds the tag badge resource, and 0 means no badge. History entries and
                // Huawei never show the badge.
                int tagIconResId = picResIds[1];
                if (tagIconResId != 0 && !isHistory && !RomUtils.isHuawei()) {
                    tagLabel.setVisibility(View.VISIBLE);
                    tagLabel.setBackgroundResource(tagIconResId);
                } else {
                    tagLabel.setVisibility(View.GONE);
                }
                if (arrow != null) {
                    arrow.setVisibility(View.VISIBLE);
                }
                divider = ViewHolderUtil.getView(view, R.id.divider);
                if (divider != null) {
                    // Only the last row hides its divider. For example, with 4 entries the row at
                    // position 3 has none.
                    if (position == this.words.size() - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                }


                break;
        }
        // Stores the bound entry on the view so code holding only the view can find its word.
        view.setTag(searchWord);
        return view;
    }

    /**
     * Colors only the first exact match, and the match is case-sensitive. For example, source
     * "abcabc" with keyword "bc" gets a span over [1,3). An empty source or keyword returns the
     * text without color.
     */
    private SpannableStringBuilder highlightKeyword(String source, String keyword) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(source);
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        if (source.contains(keyword)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.oppo_color_c201));
            spannable.setSpan(colorSpan, source.indexOf(keyword), source.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Sets only the parts that stay fixed for a layout, such as labels, tag texts and drawables;
     * getView does not reset them. Types 13 and 15 inflate the direct-book layout, 14 and 16 the
     * online layout, and all others the keyword layout. For types 13 and 15 the cover is also
     * loaded here, and for type 0 getView loads it again with its own options.
     */
    private View createItemView(Context context, AbsSearchWords abs, ViewGroup root) {
        View newView;
        CoverImageView coverImageView;
        if (abs.mType == 13) {
            newView = LayoutInflater.from(context).inflate(R.layout.search_direct_book_item, root, false);
            TextView title = (TextView) newView.findViewById(R.id.tv_title);
            coverImageView = (CoverImageView) newView.findViewById(R.id.iv_cover);
            title.setText(R.string.webpage_bookinfo_read);
            title.setClickable(false);
            title.setVisibility(View.VISIBLE);
            TextView subTitle = (TextView) newView.findViewById(R.id.tv_tag2);
            subTitle.setClickable(false);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("阅读");
            // Outside Huawei, type 13 rows show the bookshelf tag and an icon on the read label.
            if (!RomUtils.isHuawei()) {
                TextView subTitle2 = (TextView) newView.findViewById(R.id.tv_tag1);
                subTitle2.setVisibility(View.VISIBLE);
                subTitle2.setText("已在书架");
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.search_associate_text_bookshelf);
                subTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            if (abs != null && abs.mTag != null && abs.mTag instanceof Mark) {
                Mark mark = (Mark) abs.mTag;
                ImageLoaderUtil.loadImage(this.context, mark.getImageURI(), coverImageView, ImageLoaderUtil.getBookCoverOptions());
            }
        } else if (abs.mType == 15) {
            newView = LayoutInflater.from(context).inflate(R.layout.search_direct_book_item, root, false);
            TextView subTitle = (TextView) newView.findViewById(R.id.tv_tag2);
            coverImageView = (CoverImageView) newView.findViewById(R.id.iv_cover);
            subTitle.setText("听书");
            subTitle.setClickable(false);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setClickable(false);
            // Outside Huawei, the listen label gets the audio icon and the bookshelf tag. On
            // Huawei the title shows the listen-book string instead.
            if (!RomUtils.isHuawei()) {
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.audio_search_associate_icon);
                subTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                TextView subTitle2 = (TextView) newView.findViewById(R.id.tv_tag1);
                subTitle2.setText("已在书架");
                subTitle2.setVisibility(View.VISIBLE);
            } else {
                TextView title = (TextView) newView.findViewById(R.id.tv_title);
                title.setText(R.string.listen_book);
                title.setVisibility(View.VISIBLE);
                title.setClickable(false);
                title.setVisibility(View.VISIBLE);
            }
            if (abs != null && abs.mTag != null && abs.mTag instanceof Mark) {
                Mark mark = (Mark) abs.mTag;
                ImageLoaderUtil.loadImage(this.context, mark.getImageURI(), coverImageView, ImageLoaderUtil.getBookCoverOptions());
            }
        } else if (abs.mType == 14) {
            newView = LayoutInflater.from(context).inflate(R.layout.search_direct_online_item, root, false);
        } else if (16 == abs.mType) {
            newView = LayoutInflater.from(context).inflate(R.layout.search_direct_online_item, root, false);
        } else {
            newView = LayoutInflater.from(context).inflate(R.layout.search_keyword_item, root, false);
        }
        return newView;
    }

    @Nullable
    @Override
    public CharSequence getHintText(int position) {
        // mType 0 returns the word itself and mType 14 returns null. Any other type, or a position
        // out of range, returns an empty string.
        AbsSearchWords words = (AbsSearchWords) getItem(position);
        if (words != null && words.mType == 0) {
            return words.getKeyWord();
        } else if (words != null && words.mType == 14) {
            return null;
        }
        return "";
    }

    /**
     * 获取当前的检索词条
     */
    public ArrayList<AbsSearchWords> getWords() {
        // Returns the live list and not a copy, so changes made through it show up in the adapter.
        // It is null before appendWords.
        return this.words;
    }

    public String getKeyword() {
        return this.keyword;
    }


    @Override
    public void setListView(ListView listView) {
        // Must be called before row clicks can reach any listener.
        this.listView = listView;
    }
}
