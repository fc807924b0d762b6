/*
 * Builds a bottom list menu for a cloud book list entry, topped by a header that shows the book's
 * short name, author, reading progress, status and cover. The constructor inflates the header and
 * adds it to the inherited list before initList runs, then keeps the header's views so the setters
 * can fill them. The cover view is handed out so the caller can load an image into it.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.view.linearmenu.BaseLinearMenu;

public class CloudListBottomMenu extends BaseLinearMenu {
    TextView titleText;
    TextView authorText;
    TextView progressText;
    TextView statusText;

    ImageView coverImage;

    public CloudListBottomMenu(Activity context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        View headerView = mInflater.inflate(R.layout.cloudlist_bottommenu_headerview, null);
        listView.addHeaderView(headerView);
        initList();
        titleText = headerView.findViewById(R.id.book_name);
        authorText = headerView.findViewById(R.id.book_author);
        progressText = headerView.findViewById(R.id.book_process);
        statusText = headerView.findViewById(R.id.book_status);
        coverImage = headerView.findViewById(R.id.cloudlist_bottommenu_view_cover);
    }

    public void setBookName(String bookName) {
        String title = Utility.getBookShortName(bookName);
        if(titleText != null){
            titleText.setText(title);
        }    }

    /**
     * A null or all-whitespace author hides the line instead of showing an empty label.
     */
    public void setAuthor(String author) {
        //对作者信息判空处理
        if(author!=null&&author.trim().length()>0){
            authorText.setVisibility(TextView.VISIBLE);
            authorText.setText(Utility.formatStringById(R.string.author_colon_space, author));
        }else{
            authorText.setVisibility(TextView.GONE);
        }

    }

    public void setProgress(String progress) {
        // The read-progress label and the given text are joined with no separator.
        progressText.setText(Utility.getStringById(R.string.read_progress) + progress);
    }

    public void setStatus(String status) {
        statusText.setText(Utility.formatStringById(R.string.state_colon_space, status));
    }

    public ImageView getCoverView() {
        return coverImage;
    }
}
