package com.qq.reader.bookhandle.download.audio;

/**
 * The screen of a batch chooser: its selection or prices changed.
 */
public interface BatchDownloadListener {
    /** The selection changed: the prices and counts shown must be refreshed. */
    void onDataRefresh();

    /**
     * @param allSelected  every group is ticked (or has nothing left to tick)
     * @param noSelectable nothing is left to tick
     */
    void onSelectionChanged(boolean allSelected, boolean noSelectable);
}
