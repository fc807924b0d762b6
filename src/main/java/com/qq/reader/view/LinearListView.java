package com.qq.reader.view;

public class LinearListView {
    public interface OnItemClickListener  {
    }

    public interface OnTabClickListener  {
    }
}
