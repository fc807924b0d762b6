package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.audiobook.home.activity.AudioClassifyActivity;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.module.bookstore.dataprovider.fragment.BookCategoryFragment;
import com.qq.reader.view.LinearListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio book's detail page, from 分类 → Audio → a category → a book: it lists the book's chapters
 * above its bottom bar, which hides what lies under it; a tap on an episode opens the player there; its
 * shelf button offers to add the book, and once tapped says the book is on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookDetailTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void detailPageListsTheChapters() throws InterruptedException {
        AudioBookDetailActivity page = openFromCategories(AppFlow.openMain());
        ListView list = page.findViewById(R.id.audio_detail_chapter_refreshview);
        AppFlow.waitFor(() -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // the bar shows once the book's details came (the chapters come on their own thread, in no set order)
        View bar = page.findViewById(R.id.detail_bottom_btns);
        AppFlow.waitFor(bar::isShown);

        // the page clears the chapter panel's background; the bar's, and the episode list's (over the book's
        // card), stay opaque
        assertEquals(0, page.findViewById(R.id.first_chapter).getBackground().getAlpha());
        assertEquals(PixelFormat.OPAQUE, bar.getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, ((View) list.getParent().getParent()).getBackground().getOpacity());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int barTop = at[1];
        for (int chapter = 1; chapter <= 3; chapter++) {
            View row = list.getChildAt(list.getHeaderViewsCount() + chapter - 1 - list.getFirstVisiblePosition());
            row.getLocationInWindow(at);
            assertTrue("episode " + chapter + " lies above the bar", at[1] + row.getHeight() <= barTop);
            AppFlow.tap(row);
            AppFlow.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent player = shadowOf(page).getNextStartedActivity();
            assertEquals(AudioBookPlayActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(chapter, player.getIntExtra("current_chapter", -1));
            // the rows take a tap within half a second (wall clock) of the last as a double tap
            Thread.sleep(500);
        }

        TextView addShelf = page.findViewById(R.id.tv_detail_bottom_btns_add2shelf);
        assertEquals("加入书架", addShelf.getText().toString());
        AppFlow.tap(addShelf);
        assertEquals("已在书架", addShelf.getText().toString());
    }

    /** 分类, its Audio row, the first category (历史), then its first book (夜航船), each by a tap. */
    private static AudioBookDetailActivity openFromCategories(MainActivity main) {
        AppFlow.tap(main.findViewById(R.id.main_tab_category));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment tab = main.getCurrentFragment();
        AppFlow.tap(((LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getItemView(3));
        RecyclerView[] categories = new RecyclerView[1];
        AppFlow.waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BookCategoryFragment && f.getView() != null
                        && "class_audio".equals(((BookCategoryFragment) f).getExtras().get("pageName"))) {
                    categories[0] = f.getView().findViewById(R.id.refresh_target_view);
                }
            }
            return categories[0] != null && categories[0].findViewHolderForAdapterPosition(0) != null;
        });
        AppFlow.tap(categories[0].findViewHolderForAdapterPosition(0).itemView);
        AudioClassifyActivity books = AppFlow.next(main, AudioClassifyActivity.class);
        RecyclerView list = books.findViewById(R.id.refresh_target_view);
        AppFlow.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        AppFlow.tap(list.findViewHolderForAdapterPosition(0).itemView);
        return AppFlow.next(books, AudioBookDetailActivity.class);
    }
}
