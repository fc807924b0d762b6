package com.qq.reader.common.mark;

/**
 * A category of the bookshelf as the category screens list it: its id (the value of
 * Mark.getCategoryID() of its books), the name it is stored under, the name shown, and how many
 * books it holds.
 */
public class MetroItem {

    private final int id;
    private final String name;
    private final String displayName;
    private final int count;

    public MetroItem(int id, String name, String displayName, int count) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCount() {
        return count;
    }
}
