package com.qq.reader.audiobook;

import android.content.Intent;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio book's detail page: opened the way its route opens it, it lists the book's chapters. */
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
    }
}
