/*
 * One selectable entry of a list section, with an id, a display name and a checked flag that
 * starts false.
 */
package com.qq.reader.module.discovery.data;

public class DiscoverySectionItem {
    public long id;
    public String name;
    public boolean checked=false;
}
