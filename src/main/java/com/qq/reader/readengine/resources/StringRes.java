/*
 * Copies ten string resource ids from the app's generated R.string into constants for the reader
 * engine's messages about marks, automatic reading, continuing to read, limited books and network
 * failure; each value is only an id, resolved to text through a Context.
 */
package com.qq.reader.readengine.resources;

public class StringRes {
    public static final int add_mark_failed = com.oppo.book.R.string.add_mark_failed;
    public static final int automatic_reading_closed = com.oppo.book.R.string.automatic_reading_closed;
    /**
     * These four ids together make one dialog: its two buttons, its tip and its title.
     */
    public static final int continue_read_dialog_agree = com.oppo.book.R.string.continue_read_dialog_agree;
    public static final int continue_read_dialog_disagree = com.oppo.book.R.string.continue_read_dialog_disagree;
    public static final int continue_read_dialog_tips = com.oppo.book.R.string.continue_read_dialog_tips;
    public static final int continue_read_dialog_title = com.oppo.book.R.string.continue_read_dialog_title;
    public static final int limit_book_end_unable_continue_read = com.oppo.book.R.string.limit_book_end_unable_continue_read;
    public static final int mark_already_cancel = com.oppo.book.R.string.mark_already_cancel;
    public static final int net_connect_failed = com.oppo.book.R.string.net_connect_failed;
    public static final int ok = com.oppo.book.R.string.ok;
}
