package com.qq.reader.readengine.kernel;

/** The page shown and the number of pages, both from 1; 0 while they are not known. */
public class PageInfo {
    private int current;
    private int total;

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public void set(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
