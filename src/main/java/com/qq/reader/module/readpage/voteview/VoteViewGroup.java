package com.qq.reader.module.readpage.voteview;

import android.view.View;

public class VoteViewGroup {
    /** The width the vote layer takes on the page, in pixels; 0 until the vote view has been laid out. */
    public static int voteViewWidth;

    /** Told when a vote view needs drawing again. */
    public interface InvalidateObserver  {
        void onInvalidate(View view);
    }

    /** What the vote view offers: a reward, a month ticket or a recommendation vote. */
    public enum ViewType  {
        REWARD, MONTHTICKET, RECOMMENT
    }
}
