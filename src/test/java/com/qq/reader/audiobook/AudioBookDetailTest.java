package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio book's detail page: opened the way its route opens it, it lists the book's chapters; its shelf
 * button offers to add the book, and once tapped says the book is on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookDetailTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void detailPageListsTheChapters() {
        AppFlow.openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioBookDetailActivity.class)
                .putExtra("url_audio_book_id", 5001L);
        AudioBookDetailActivity page = Robolectric.buildActivity(AudioBookDetailActivity.class, intent).setup().get();
        AppFlow.waitFor(() -> {
            ListView list = page.findViewById(R.id.audio_detail_chapter_refreshview);
            return list != null && list.getAdapter() != null
                    && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
        });
        // the bar shows once the book's details came (the chapters come on their own thread, in no set order)
        AppFlow.waitFor(() -> page.findViewById(R.id.detail_bottom_btns).isShown());

        TextView addShelf = page.findViewById(R.id.tv_detail_bottom_btns_add2shelf);
        assertEquals("加入书架", addShelf.getText().toString());
        addShelf.performClick();
        assertEquals("已在书架", addShelf.getText().toString());
    }
}
