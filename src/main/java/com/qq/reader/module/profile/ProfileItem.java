/*
 * Holds a profile menu entry: id, title, list position and checked flag. There are no setters, so
 * values are fixed at construction. Shorter constructors chain to the full one, defaulting checked
 * to false; with only an id, the title is null and the position is -1.
 */
package com.qq.reader.module.profile;

public class ProfileItem {
    private boolean checked;
    private int id;
    private int position;
    private String title;

    public ProfileItem(int id, String title, int position, boolean isChecked ){
        this.id = id;
        this.position = position;
        this.title = title;
        this.checked = isChecked;
    }

    public ProfileItem(int id, String title, int position){
        this(id,title,position,false);
    }

    public ProfileItem(int id){
        this(id,null,-1,false);
    }

    public boolean isChecked(){
        return checked;
    }

    public int getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public int getPosition(){
        return position;
    }
}
