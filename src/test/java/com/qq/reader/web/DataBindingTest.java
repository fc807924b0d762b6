package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.ShareModels;
import com.qq.reader.databinding2.RankItemBindingImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book row of a ranking: its binding finds the views of the binding layout by their tags and
 * ids and writes the item's texts and tags into them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void bookRowShowsItsItem() {
        MainActivity main = AppFlow.openMain();
        View root = LayoutInflater.from(main).inflate(R.layout.single_book_item_layout_binding, null);
        // as the app's binder mapper makes it for the layout's tag
        RankItemBindingImpl binding = new RankItemBindingImpl(null, root);
        assertSame(binding, DataBindingUtil.getBinding(root));

        ShareModels.WeChatShareData item = new ShareModels.WeChatShareData();
        item.title = "The Long Road";
        item.author = "A. Writer";
        item.zoneTag = "VIP";
        binding.setItem(item);
        binding.executePendingBindings();

        assertEquals("The Long Road", ((TextView) root.findViewById(R.id.concept_title)).getText().toString());
        assertEquals("A. Writer", ((TextView) root.findViewById(R.id.concept_author)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.concept_tag_zone_text).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.concept_tag_1).getVisibility());
    }
}
