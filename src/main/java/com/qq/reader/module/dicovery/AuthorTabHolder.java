/*
 * Holds the views of one tab and sets the tab's title from a category object. select and unselect
 * switch the tab's background, text colour and typeface between two looks, and on some device ROMs
 * they also show or hide an underline view. getGenreIndex maps the shown title to a 1-based
 * position in a fixed list of genre names, so the title set by bind decides the index.
 */
package com.qq.reader.module.dicovery;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.module.dicovery.item.AudioCategory2;

public class AuthorTabHolder {
    private View line;
    private TextView titleView;
    private LinearLayout container;
    /**
     * Order matters: getGenreIndex returns the position plus one, so 玄幻 gives 1 and 仙侠奇缘 gives 8.
     */
    private String[] genres = new String[]{
            "玄幻", "仙侠", "都市", "灵异", "古代言情", "现代言情", "玄幻言情", "仙侠奇缘"
    };

    public AuthorTabHolder(View v) {
        line = v.findViewById(R.id.author_tab_line);
        titleView = v.findViewById(R.id.author_tab_title);
        container = v.findViewById(R.id.author_tab_layout);
    }

    public void bind(AudioCategory2 audioCategory2) {
        String title = audioCategory2.getCategoryName();
        titleView.setText(title);
    }

    public void select() {
        container.setBackgroundResource(R.color.listen_tab_background_selected);
        titleView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.listen_tab_text_selected));
        titleView.setTypeface(TypefaceUtils.hwChineseMediumTypeface);

        // The underline is only toggled on these ROMs; on others its visibility stays as the
        // layout set it.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            line.setVisibility(View.VISIBLE);
        }

        if (RomUtils.isHuawei()) {
            titleView.setTypeface(TypefaceUtils.hwChineseMediumTypeface);
        }
    }

    public void unselect() {
        container.setBackgroundResource(R.color.listen_tab_background_normal);
        titleView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.listen_tab_text_normal));
        titleView.setTypeface(TypefaceUtils.sansSerifTypeface);
        // Mirrors select, so a tab that was selected and then unselected hides its underline again
        // on these ROMs.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            line.setVisibility(View.GONE);
        }
        if (RomUtils.isHuawei()) {
            titleView.setTypeface(TypefaceUtils.sansSerifTypeface);
        }
    }

    public int getGenreIndex() {
        if (!TextUtils.isEmpty(titleView.getText())) {
            for (int i = 0; i < genres.length; i++) {
                if (titleView.getText().equals(genres[i])) {
                    return i + 1;
                }
            }
        }
        // 0 means the title is empty or matches none of the genres.
        return 0;
    }

}
