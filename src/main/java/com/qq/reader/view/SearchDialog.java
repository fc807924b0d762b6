package com.qq.reader.view;

public class SearchDialog {
    public interface SearchListener  {
    }
}
