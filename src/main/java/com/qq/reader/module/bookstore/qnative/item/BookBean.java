/*
 * Holds one book's catalogue data as plain fields with getters and setters, plus nested entities
 * for reading progress and statistics parameters. Its one piece of logic, showDisplayDiscount,
 * turns the free, limited-free, discount, hardcover and finished flags into a single cover tag. It
 * picks the first flag that applies, in that order. On one group of ROMs detected by RomUtils it
 * fills a tag inside a cover area view, and on another it fills a standalone TextView.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;

import org.json.JSONObject;

public class BookBean extends BaseEntity {
    private String categoryName;
    private String intro;
    private int bid;
    private String author;
    private String title;
    private int updateTime;
    private int price;
    /**
     * A value of 1 marks the book as finished, but the finished tag appears only when auth is not
     * 5.
     */
    private int finished;
    private double bookScore;
    /**
     * A value strictly between 0 and 100 produces a discount tag shown in tenths; for example 80
     * shows as 8 and 85 shows as 8.5, each followed by the discount string.
     */
    private int displayDiscount;
    private String cpushName;
    /**
     * A value of 1 selects the free tag, which takes precedence over every other tag in
     * showDisplayDiscount.
     */
    private int free;
    private int auth;
    private int lastChapter;
    private int form;
    private int exquisite;
    private int unitprice;
    private String catel2name;

    private ExtEntity ext;
    private int totalWords;
    private String catel3name;

    private StatParamsEntity stat_params;

    /**
     * The default of -1 matches no tag branch, so the limited-free tag appears only when this
     * field is exactly 0.
     */
    private int mLimitDiscount = -1; // 0:限免
    private boolean isHardCover = false;
    private String xmtag = null;
    private JSONObject limitLeftTime = null;

    public int getFree() {
        return this.free;
    }

    public boolean isHardCover() {
        return isHardCover;
    }

    public int getAuth() {
        return auth;
    }

    public String getXmtag() {
        return xmtag;
    }

    public JSONObject getLimitLeftTime() {
        return limitLeftTime;
    }

    public int getDisplayDiscount() {
        return displayDiscount;
    }

    public void setDisplayDiscount(int displayDiscount) {
        this.displayDiscount = displayDiscount;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }

    public void setBookScore(double bookScore) {
        this.bookScore = bookScore;
    }

    public void setCatel3name(String catel3name) {
        this.catel3name = catel3name;
    }

    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }

    public void setStat_params(StatParamsEntity stat_params) {
        this.stat_params = stat_params;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCpushName(String cpushName) {
        this.cpushName = cpushName;
    }

    public void setExquisite(int exquisite) {
        this.exquisite = exquisite;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setUnitprice(int unitprice) {
        this.unitprice = unitprice;
    }

    public void setCatel2name(String catel2name) {
        this.catel2name = catel2name;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getCatel3name() {
        return catel3name;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public StatParamsEntity getStat_params() {
        return stat_params;
    }

    public String getAuthor() {
        return author;
    }

    public String getCpushName() {
        return cpushName;
    }

    public int getExquisite() {
        return exquisite;
    }

    public int getFinished() {
        return finished;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public int getUnitprice() {
        return unitprice;
    }

    public String getCatel2name() {
        return catel2name;
    }

    public int getForm() {
        return form;
    }

    public int getPrice() {
        return price;
    }

    public String getIntro() {
        return intro;
    }

    public int getBid() {
        return bid;
    }

    public double getBookScore() {
        return bookScore;
    }

    public ExtEntity getExt() {
        return ext;
    }


    /**
     * 根据不同ROM，使用不同的标记
     */
    public void showDisplayDiscount(View area, TextView tag) {
        // The area path runs only when area is non-null and the first ROM check passes; otherwise
        // the tag path is tried, and when neither applies no view is touched. area must contain
        // img_book_cover_tag and tv_book_cover_tag.
        if (area != null && (RomUtils.isOppo() || RomUtils.isVivo())) {
            ImageView imgTag = area.findViewById(R.id.img_book_cover_tag);
            TextView tvTag = area.findViewById(R.id.tv_book_cover_tag);
            // The image tag is hidden and the text cleared first, so a reused cover view never
            // keeps the previous book's tag.
            imgTag.setVisibility(View.GONE);
            tvTag.setText("");
            // Branches are tested in priority order: free, limited-free, discount, hardcover,
            // finished. For example, a book that is both free and finished shows only the free
            // tag.
            if (free == 1) {
                area.setVisibility(View.VISIBLE);
                tvTag.setBackgroundResource(R.drawable.book_cover_tag_orange);
                tvTag.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (mLimitDiscount == 0) {
                area.setVisibility(View.VISIBLE);
                tvTag.setBackgroundResource(R.drawable.book_cover_tag_orange);
                tvTag.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) {
                area.setVisibility(View.VISIBLE);
                tvTag.setBackgroundResource(R.drawable.book_cover_tag_orange);
                // Whole tens are printed as integers, so 80 gives 80 / 10 = 8. Other values use
                // double division, so 85 gives 8.5 and 5 gives 0.5.
                if (displayDiscount % 10 == 0) {
                    tvTag.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    tvTag.setText((double) displayDiscount / 10.0 + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (isHardCover) {
                area.setVisibility(View.VISIBLE);
                tvTag.setBackgroundResource(R.drawable.book_cover_tag_red);
                tvTag.setText(R.string.hardcover_book);
            } else if (auth != 5 && finished == 1) {
                area.setVisibility(View.VISIBLE);
                tvTag.setBackgroundResource(R.drawable.book_cover_tag_green);
                tvTag.setText(R.string.finish_book);
            } else {
                // With no tag to show, the whole cover-tag area is hidden rather than left with
                // empty text.
                area.setVisibility(View.GONE);
            }
        } else if (tag != null && RomUtils.isHuawei()) {
            // The tag is reset to a translucent background with empty text, so a recycled view
            // starts blank before a branch fills it.
            tag.setBackgroundResource(R.drawable.translucent);
            tag.setText("");
            if (free == 1) {
                tag.setVisibility(View.VISIBLE);
                tag.setBackgroundResource(R.drawable.bg_tag_yellow);
                tag.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (mLimitDiscount == 0) {
                tag.setVisibility(View.VISIBLE);
                tag.setBackgroundResource(R.drawable.bg_tag_yellow);
                tag.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) {
                tag.setVisibility(View.VISIBLE);
                tag.setBackgroundResource(R.drawable.bg_tag_yellow);
                if (displayDiscount % 10 == 0) {
                    // Uses the same formatting as the area path: multiples of ten print as
                    // integers and other values print with one decimal.
                    tag.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    tag.setText((double) displayDiscount / 10.0 + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (isHardCover) {
                tag.setVisibility(View.VISIBLE);
                tag.setBackgroundResource(R.drawable.bg_tag_red);
                tag.setText(Utility.getStringById(R.string.hardcover_book));
            } else if (auth != 5 && finished == 1) {
                tag.setVisibility(View.VISIBLE);
                // Unlike the area path, which uses green for finished books, this path gives the
                // finished tag the same yellow background as the free tags.
                tag.setBackgroundResource(R.drawable.bg_tag_yellow);
                tag.setText(Utility.getStringById(R.string.finish_book));
            } else {
                // Here the tag's visibility is left as it was; only the text is cleared, on top of
                // the translucent background set above.
                tag.setText("");
            }
        }
    }


    /**
     * This is a non-static inner class, so each instance is tied to an enclosing BookBean; the
     * read progress is kept as a string, not a number.
     */
    public class ExtEntity extends BaseEntity {
        private String read_percent;

        public void setRead_percent(String read_percent) {
            this.read_percent = read_percent;
        }

        public String getRead_percent() {
            return read_percent;
        }
    }

    /**
     * This is also a non-static inner class; it carries the book's statistics fields, the string
     * alg plus the integers data_type and origin, read and written only through these accessors.
     */
    public class StatParamsEntity extends BaseEntity {
        private String alg;
        private int data_type;
        private int origin;

        public void setAlg(String alg) {
            this.alg = alg;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public void setOrigin(int origin) {
            this.origin = origin;
        }

        public String getAlg() {
            return alg;
        }

        public int getData_type() {
            return data_type;
        }

        public int getOrigin() {
            return origin;
        }
    }
}
