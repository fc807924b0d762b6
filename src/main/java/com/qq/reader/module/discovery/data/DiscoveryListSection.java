/*
 * One section of the discovery list. The type and the header and show-more flags are fixed by the
 * constructor. The label, the visible, enabled and selected flags, and the item list can be
 * changed through setters.
 */
package com.qq.reader.module.discovery.data;

import java.util.List;

/**
 * 发现页列表Section
 */
public class DiscoveryListSection {
    private String label;

    /**
     * type, hasHeader and showMore are written only by the constructor and have no getters or
     * setters here.
     */
    private int type = 0;

    private boolean hasHeader = false;
    private boolean showMore = false;

    /**
     * A new section starts visible and enabled, but not selected.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private boolean selected = false;

    /**
     * Null until setItems is called; the list passed in is stored as given.
     */
    List<DiscoverySectionItem> items;

    /**
     * The isShow argument becomes showMore.
     */
    public DiscoveryListSection(int type, boolean hasHeader, boolean isShow) {
        this.hasHeader = hasHeader;
        this.type = type;
        this.showMore = isShow;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItems(List<DiscoverySectionItem> items) {
        this.items = items;
    }

    public List<DiscoverySectionItem> getItems() {
        return this.items;
    }


    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
