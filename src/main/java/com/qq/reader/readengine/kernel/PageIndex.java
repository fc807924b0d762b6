package com.qq.reader.readengine.kernel;

/**
 * Where a page stands relative to the one shown: the page before, the page shown and the page
 * after; the _left and _right forms are the two halves of a double page (landscape).
 */
public enum PageIndex {
    previous, current, next,
    previous_left, current_left, next_left,
    previous_right, current_right, next_right;

    /** The page after this one; next has none (null). */
    public PageIndex getNext() {
        switch (this) {
            case previous: return current;
            case current: return next;
            case previous_left: return current_left;
            case current_left: return next_left;
            case previous_right: return current_right;
            case current_right: return next_right;
            default: return null;
        }
    }

    /** The page before this one; previous has none (null). */
    public PageIndex getPrevious() {
        switch (this) {
            case next: return current;
            case current: return previous;
            case next_left: return current_left;
            case current_left: return previous_left;
            case next_right: return current_right;
            case current_right: return previous_right;
            default: return null;
        }
    }
}
