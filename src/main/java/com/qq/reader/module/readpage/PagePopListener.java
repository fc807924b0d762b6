package com.qq.reader.module.readpage;

/**
 * Callback that receives a String when onPagePopClick is invoked.
 */
public interface PagePopListener {
    public void onPagePopClick(String str);
}
