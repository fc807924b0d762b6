/*
 * A book menu whose list starts with a header showing the cover, name, author, progress, last-read
 * time, file type, source and a listen tag. The constructor adds the header before initList,
 * because before Android 4.4 ListView rejects headers added after setAdapter. Call setBookType
 * before setLastOperator and setProgress, which take their label prefix from the stored bookType.
 * Header taps go to the listener given to setOnClickListener, and taps on item rows go to the menu
 * item listener.
 */
package com.qq.reader.view.linearmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;

/**
 * 书的直排菜单项
 */
public class BookMenu extends BaseLinearMenu {

    public View headerView;
    ImageView coverView;
    TextView nameView;
    TextView authorView;
    TextView lastOperatorView;
    TextView progressView;
    TextView typeView;
    TextView cpInfoView;
    TextView detailInfoView;
    TextView coverNameView;
    public View listenTagView;

    /**
     * Holds 0 until setBookType is called.
     */
    private int bookType;

    public BookMenu(Activity activity) {
        super(activity);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.bookstand_linear_menu_header_view, null);
        detailInfoView = (TextView) headerView.findViewById(R.id.book_detailinfo);
        listView.addHeaderView(headerView);
        initList();
        coverView = (ImageView) headerView.findViewById(R.id.book_cover);
        nameView = (TextView) headerView.findViewById(R.id.book_name);
        coverNameView = (TextView) headerView.findViewById(R.id.cover_name);
        authorView = (TextView) headerView.findViewById(R.id.book_author);
        progressView = (TextView) headerView.findViewById(R.id.book_progress);
        lastOperatorView = (TextView) headerView.findViewById(R.id.book_lastoperator_time);
        typeView = (TextView) headerView.findViewById(R.id.book_type_name);
        cpInfoView = (TextView) headerView.findViewById(R.id.book_cp_info);
        listenTagView = headerView.findViewById(R.id.listen_tag);
    }

    public void bindMark(Mark mark) {
        String coverUrl = mark.getImageURI();
        final String fileName = mark.getBookName();
        String coverUrlResult = coverUrl;
        // Marks of type TYPE_TING whose book id is above 100000000 get a cover URL built from the
        // book id in place of the stored image URI.
        if (mark.getType() == Mark.TYPE_TING && mark.getBookId() > 100000000L) {
            coverUrlResult = CommonUtility.getAudioCoverUrlByBid(mark.getBookId(), 7);
        }
        // The load is asynchronous. On failure the type label is filled from the book name's
        // extension. Returning false from both callbacks lets Glide carry on with its own
        // handling, such as setting the error placeholder.
        ImageLoaderUtil.loadImage(context, coverUrlResult, coverView, ImageLoaderUtil.getCoverOptionsSimple(), new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                setFileType(fileName);
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                return false;
            }
        });
    }

    /**
     * catalogExist only decides visibility; when it is false the old text is left in place.
     */
    public void setCoverName(boolean catalogExist, String coverName) {
        if (catalogExist) {
            coverNameView.setVisibility(View.VISIBLE);
            coverNameView.setText(coverName);
        } else {
            coverNameView.setVisibility(View.GONE);
        }
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
        if (bookType == 4) {
            listenTagView.setVisibility(View.VISIBLE);
        } else {
            listenTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the text after the last dot as the type, so "a.b.epub" gives "EPUB". A null name, a
     * name with no dot, or one ending in a dot falls back to the app name, and the label is made
     * visible either way.
     */
    private void setFileType(String fileName) {
        String type = null;
        if (fileName != null) {
            int p = fileName.lastIndexOf(".");
            if (p != -1) {
                type = fileName.substring(p + 1, fileName.length());
            }
        }
        if (type != null && type.length() > 0) {
            typeView.setText(type.toUpperCase());
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(ReaderApplication.getReaderApplication().getString(com.qq.e.R.string.app_name));
        }
    }

    public void setBookName(String name) {
        nameView.setText(name);
    }

    public void setLastOperator(String lastReadTime) {
        String lastOperator = "";
        // Book type 4 uses its own label; the label is joined straight to lastReadTime with no
        // separator.
        if (bookType == 4) {
            lastOperator = context.getResources().getString(R.string.ting_book_last_operator_time);
        } else {
            lastOperator = context.getResources().getString(R.string.book_last_operator_time);
        }
        lastOperatorView.setText(lastOperator + lastReadTime);
    }

    public void setAuthor(String author) {
        // author must not be null, since length() is called on it; an empty string is replaced by
        // the anonymous label.
        if (author.length() == 0) {
            author = Utility.getStringById(R.string.anonymity);
        }
        authorView.setText(Utility.getStringById(R.string.common_author_colon) + author);
    }

    public void setProgress(String progress) {
        String progressPrefix = "";
        if (bookType == 4) {
            progressPrefix = Utility.getStringById(R.string.play_progress);
        } else {
            progressPrefix = Utility.getStringById(R.string.read_progress);
        }
        // TextUtils.isEmpty treats null and "" alike, so both show the fixed placeholder after the
        // prefix.
        if (TextUtils.isEmpty(progress)) {
            progress = "未读";
        }
        progressView.setText(progressPrefix + progress);
    }

    public void setCpInfo(String cpInfo) {
        // A null or empty source falls back to the app name after the same prefix, and the view is
        // shown in both cases.
        if (cpInfo == null || cpInfo.length() == 0) {
            cpInfoView.setText(Utility.getStringById(R.string.book_resource) + ReaderApplication.getReaderApplication().getString(com.qq.e.R.string.app_name));
        } else {
            cpInfoView.setText(Utility.getStringById(R.string.book_resource) + cpInfo);
        }
        cpInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * The header and the detail view share one listener, so it must tell them apart by the View it
     * receives. The detail view has its own listener, so a tap on it does not also reach the
     * header's.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        headerView.setOnClickListener(listener);
        detailInfoView.setOnClickListener(listener);
    }

    public void setDetailInfoVisible(boolean visible) {
        if (visible) {
            detailInfoView.setVisibility(View.VISIBLE);
        } else {
            detailInfoView.setVisibility(View.GONE);
        }
    }
}
