/*
 * Callback for when a row is checked or unchecked by tapping.
 */
package com.qq.reader.filebrowser.view;

public interface OnItemCheckListener {
    void onItemChecked(FileEntry entry, boolean checked);
}
