package com.heytap.nearx.theme1.color.support.v7.internal.widget;

/**
 * Holds a horizontal pair as left and right, and maps start and end onto them by layout direction.
 * Integer.MIN_VALUE always means "no value given" for that side.
 */
public class HorizontalRange {

    // Stored values
    private int left = 0, right = 0;
    /**
     * The relative values as passed, kept so setRtl can remap them; MIN_VALUE here makes setRtl
     * fall back to the absolute default for that side.
     */
    private int rawStart = Integer.MIN_VALUE, rawEnd = Integer.MIN_VALUE;
    private int defaultLeft = 0;
    private int defaultRight = 0;
    private boolean isRtl = false;
    private boolean hasExplicitRange = false;

    public HorizontalRange() {
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getStart() {
        return isRtl ? right : left;
    }

    public int getEnd() {
        return isRtl ? left : right;
    }

    /**
     * Either argument may be MIN_VALUE to leave that side unchanged. The raw pair is kept even
     * when left or right are not updated.
     */
    public void setRelative(int start, int end) {
        rawStart = start;
        rawEnd = end;
        hasExplicitRange = true;

        if (isRtl) {
            // In RTL the end value goes to the left and the start value to the right
            if (end != Integer.MIN_VALUE) {
                left = end;
            }
            // Now update right, if we have it
            if (start != Integer.MIN_VALUE) {
                right = start;
            }
        } else {
            // If we are LTR we write the start value to the left value
            if (start != Integer.MIN_VALUE) {
                left = start;
            }
            // Now update right, if we have it
            if (end != Integer.MIN_VALUE) {
                right = end;
            }
        }
    }

    public void setAbsolute(int left, int right) {
        // Clearing the flag makes a later direction change restore the absolute defaults rather
        // than the raw relative pair.
        hasExplicitRange = false;

        // We only update the default value if it's not MIN_VALUE
        if (left != Integer.MIN_VALUE) {
            // Kept as fallback for when no relative start or end value is set
            defaultLeft = left;

            this.left = left;
        }
        if (right != Integer.MIN_VALUE) {
            // Kept as fallback for when no relative start or end value is set
            defaultRight = right;

            this.right = right;
        }
    }

    public void setRtl(boolean isRtl) {
        if (isRtl == this.isRtl) {
            // No change, so return
            return;
        }
        this.isRtl = isRtl;

        // For example, setRelative(10, MIN_VALUE) followed by setRtl(true) gives right = 10, and
        // left falls back to defaultLeft.
        if (hasExplicitRange) {
            // There has previously been an explicit horizontal range set, so we need to swap
            // any relative values
            if (isRtl) {
                left = rawEnd != Integer.MIN_VALUE ? rawEnd : defaultLeft;
                right = rawStart != Integer.MIN_VALUE ? rawStart : defaultRight;
            } else {
                left = rawStart != Integer.MIN_VALUE ? rawStart : defaultLeft;
                right = rawEnd != Integer.MIN_VALUE ? rawEnd : defaultRight;
            }
        } else {
            left = defaultLeft;
            right = defaultRight;
        }
    }

}
