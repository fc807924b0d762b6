/*
 * Binds one fixed position to a click callback, so each click passes that position and the clicked
 * view to the callback.
 */
package com.qq.reader.click;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
  final ClickCallback callback;
  final int position;

  public interface ClickCallback {
    void onItemClick(int position, View view);
  }

  public ClickListener(ClickCallback callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    callback.onItemClick(position, v);
  }
}
