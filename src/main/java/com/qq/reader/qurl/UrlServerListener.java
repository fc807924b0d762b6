package com.qq.reader.qurl;

/**
 * Listener a UrlServer holds for the screen that asked for a link.
 */
public interface UrlServerListener {
}
