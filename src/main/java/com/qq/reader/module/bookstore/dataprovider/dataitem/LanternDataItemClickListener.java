/*
 * Click listener for one lantern element that holds the card, element, activity, element index,
 * holder and position, and hands them with the clicked view to LanternDataItem.onElementClick.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;

import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

public final class LanternDataItemClickListener implements View.OnClickListener {
   private final LanternDataItem lanternDataItem;
   private final DataItemElement element;
   private final Activity activity;
   private final int elementIndex;
   private final RecyclerViewHolder holder;
   private final int position;

   /**
    * All values are captured when the listener is created.
    */
   public LanternDataItemClickListener(LanternDataItem lanternDataItem, DataItemElement dataItemElement, Activity activity, int elementIndex, RecyclerViewHolder holder, int position) {
      this.lanternDataItem = lanternDataItem;
      this.element = dataItemElement;
      this.activity = activity;
      this.elementIndex = elementIndex;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // No checks are made here; null values are passed on unchanged.
      LanternDataItem.onElementClick(this.lanternDataItem, this.element, this.activity, this.elementIndex, this.holder, this.position, view);
   }
}
