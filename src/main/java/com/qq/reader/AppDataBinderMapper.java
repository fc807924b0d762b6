/*
 * Maps layout resource ids and root view tags to generated binding classes for twelve layouts, so
 * the data binding library can build the right binding for an inflated view. A resource id is
 * first turned into a local number from 1 to 12 through layoutIds. getDataBinder then checks the
 * root view's tag string for that layout and constructs the matching binding, returning null for
 * layouts it does not know. getLayoutId runs the other way, from tag string to resource id, and
 * convertBrIdToString names the bindable property ids. collectDependencies gives the library two
 * more mappers to consult.
 */
package com.qq.reader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.databinding2.FeedHeadBindingImpl;
import com.qq.reader.databinding2.FeedAdvLocalImageBindingImpl;
import com.qq.reader.databinding2.FeedSingleBookCardBinding;
import com.qq.reader.databinding2.FeedHeadBindingTwo;
import com.qq.reader.databinding2.ListenTabsItemBindingImpl;
import com.qq.reader.databinding2.LocalStoreCardAudioBindingImpl;
import com.qq.reader.databinding2.MessageDividerCardBindingImpl;
import com.qq.reader.databinding2.MessageInteractionCardBindingImpl;
import com.qq.reader.databinding2.MessageNotificationCardBindingImpl;
import com.qq.reader.databinding2.FeedNoMoreBottomCardBindingImpl;
import com.qq.reader.databinding2.IncludedBookItemBinding;
import com.qq.reader.databinding2.RankItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout it does not handle. A new layout needs a new unique
   * positive number here, an entry in layoutIds and a case in getDataBinder.
   */
  private static final int LAYOUT_BASELISTSTYLE1DATABINDING = 1;

  private static final int LAYOUT_CONCEPTADVLOCALIMAGELAYOUT = 2;

  private static final int LAYOUT_CONCEPTBOOKITEMLAYOUT = 3;

  private static final int LAYOUT_FEEDNOMORECARDLAYOUT = 4;

  private static final int LAYOUT_LOCALSTORECARDAUDIORIGHTINCLUDE = 5;

  private static final int LAYOUT_LOCALSTORECARDAUDIORIGHT = 6;

  private static final int LAYOUT_MESSAGEDIVIDERLAYOUT = 7;

  private static final int LAYOUT_MESSAGEINTERACTIONCARDLAYOUT = 8;

  private static final int LAYOUT_MESSAGENOTIFICATIONCARDLAYOUT = 9;

  private static final int LAYOUT_NOBOOKLAYOUT = 10;

  private static final int LAYOUT_SINGLEBOOKITEMLAYOUT = 11;

  private static final int LAYOUT_SINGLEBOOKITEMLAYOUTBINDING = 12;

  /**
   * Keyed by layout resource id and valued by the local numbers above. It is filled once in the
   * static block and only read afterwards.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(com.oppo.book.R.layout.base_list_style1_databinding, LAYOUT_BASELISTSTYLE1DATABINDING);
    layoutIds.put(com.oppo.book.R.layout.concept_adv_local_image_layout, LAYOUT_CONCEPTADVLOCALIMAGELAYOUT);
    layoutIds.put(com.oppo.book.R.layout.concept_bookitem_layout, LAYOUT_CONCEPTBOOKITEMLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.feed_no_more_card_layout, LAYOUT_FEEDNOMORECARDLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.local_store_card_audio_right_include, LAYOUT_LOCALSTORECARDAUDIORIGHTINCLUDE);
    layoutIds.put(com.oppo.book.R.layout.localstore_card_audio_right, LAYOUT_LOCALSTORECARDAUDIORIGHT);
    layoutIds.put(com.oppo.book.R.layout.message_divider_layout, LAYOUT_MESSAGEDIVIDERLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.message_interaction_card_layout, LAYOUT_MESSAGEINTERACTIONCARDLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.message_notification_card_layout, LAYOUT_MESSAGENOTIFICATIONCARDLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.no_book_layout, LAYOUT_NOBOOKLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.single_book_item_layout, LAYOUT_SINGLEBOOKITEMLAYOUT);
    layoutIds.put(com.oppo.book.R.layout.single_book_item_layout_binding, LAYOUT_SINGLEBOOKITEMLAYOUTBINDING);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.message_divider_layout yields
   * 7, the view's tag must be exactly "layout/message_divider_layout_0", and a
   * MessageDividerCardBindingImpl is returned. Any other tag throws IllegalArgumentException
   * naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Zero means the layout is absent from layoutIds, so the tag check is skipped entirely and
    // null is returned, even for an untagged view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag fails here with a RuntimeException before
      // any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASELISTSTYLE1DATABINDING: {
          // Because equals is called on the literal, a tag of another type, or any other string,
          // simply fails the match and reaches the throw below. These literals must stay identical
          // to the keys in LayoutTagMap.
          if ("layout/base_list_style1_databinding_0".equals(tag)) {
            return new FeedHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_style1_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_CONCEPTADVLOCALIMAGELAYOUT: {
          if ("layout/concept_adv_local_image_layout_0".equals(tag)) {
            return new FeedAdvLocalImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for concept_adv_local_image_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONCEPTBOOKITEMLAYOUT: {
          if ("layout/concept_bookitem_layout_0".equals(tag)) {
            return new FeedSingleBookCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for concept_bookitem_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDNOMORECARDLAYOUT: {
          if ("layout/feed_no_more_card_layout_0".equals(tag)) {
            return new FeedHeadBindingTwo(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_no_more_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALSTORECARDAUDIORIGHTINCLUDE: {
          if ("layout/local_store_card_audio_right_include_0".equals(tag)) {
            return new ListenTabsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_store_card_audio_right_include is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALSTORECARDAUDIORIGHT: {
          if ("layout/localstore_card_audio_right_0".equals(tag)) {
            return new LocalStoreCardAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for localstore_card_audio_right is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEDIVIDERLAYOUT: {
          if ("layout/message_divider_layout_0".equals(tag)) {
            return new MessageDividerCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_divider_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEINTERACTIONCARDLAYOUT: {
          if ("layout/message_interaction_card_layout_0".equals(tag)) {
            return new MessageInteractionCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_interaction_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGENOTIFICATIONCARDLAYOUT: {
          if ("layout/message_notification_card_layout_0".equals(tag)) {
            return new MessageNotificationCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_notification_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NOBOOKLAYOUT: {
          if ("layout/no_book_layout_0".equals(tag)) {
            return new FeedNoMoreBottomCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_book_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEBOOKITEMLAYOUT: {
          if ("layout/single_book_item_layout_0".equals(tag)) {
            return new IncludedBookItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for single_book_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEBOOKITEMLAYOUTBINDING: {
          if ("layout/single_book_item_layout_binding_0".equals(tag)) {
            return new RankItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_book_item_layout_binding is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in layoutIds, since each of the twelve cases either returns a
    // binding or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null at once, and for a known layout only the
   * first view is checked for a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a known layout whose first view is tagged also falls through to the null
      // return, so this path never builds a binding.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  /**
   * Inverse lookup from a root view tag to its resource id, giving 0 for a null or unknown tag.
   * For example, "layout/no_book_layout_0" gives R.layout.no_book_layout, which layoutIds turns
   * into 10, so getDataBinder then builds a FeedNoMoreBottomCardBindingImpl.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a bindable property id in BrIdMap. Ids 0 to 4 have names; any other id
   * gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdMap.brIdNames.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the base adapters mapper from the data binding library and the AppDataBinderMapper
   * from the sibling databinding package. That class shares this one's simple name, so it is
   * written fully qualified.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.qq.reader.databinding.AppDataBinderMapper());
    return result;
  }

  /**
   * Kept in a nested class so the name table is built only when convertBrIdToString first reads
   * it, through Java's lazy class initialization.
   */
  private static class BrIdMap {
    static final SparseArray<String> brIdNames = new SparseArray<>(6);

    static {
      // Key 0 is named "_all" and keys 1 to 4 name the bindable properties; the names are returned
      // unchanged.
      brIdNames.put(0, "_all");
      brIdNames.put(1, "list");
      brIdNames.put(2, "baseCard");
      brIdNames.put(3, "isReferred");
      brIdNames.put(4, "card");
    }
  }

  /**
   * Tags take the form "layout/<layout name>_0" and mirror the literals checked in getDataBinder.
   * Adding a layout means adding it here, in layoutIds and as a case there.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(12);

    static {
      layoutTags.put("layout/base_list_style1_databinding_0", com.oppo.book.R.layout.base_list_style1_databinding);
      layoutTags.put("layout/concept_adv_local_image_layout_0", com.oppo.book.R.layout.concept_adv_local_image_layout);
      layoutTags.put("layout/concept_bookitem_layout_0", com.oppo.book.R.layout.concept_bookitem_layout);
      layoutTags.put("layout/feed_no_more_card_layout_0", com.oppo.book.R.layout.feed_no_more_card_layout);
      layoutTags.put("layout/local_store_card_audio_right_include_0", com.oppo.book.R.layout.local_store_card_audio_right_include);
      layoutTags.put("layout/localstore_card_audio_right_0", com.oppo.book.R.layout.localstore_card_audio_right);
      layoutTags.put("layout/message_divider_layout_0", com.oppo.book.R.layout.message_divider_layout);
      layoutTags.put("layout/message_interaction_card_layout_0", com.oppo.book.R.layout.message_interaction_card_layout);
      layoutTags.put("layout/message_notification_card_layout_0", com.oppo.book.R.layout.message_notification_card_layout);
      layoutTags.put("layout/no_book_layout_0", com.oppo.book.R.layout.no_book_layout);
      layoutTags.put("layout/single_book_item_layout_0", com.oppo.book.R.layout.single_book_item_layout);
      layoutTags.put("layout/single_book_item_layout_binding_0", com.oppo.book.R.layout.single_book_item_layout_binding);
    }
  }
}
