package com.qq.reader.module.readpage.voteview;

public class VoteViewGroup {
    public interface InvalidateObserver  {
    }

    public static class ViewType  {
    }
}
