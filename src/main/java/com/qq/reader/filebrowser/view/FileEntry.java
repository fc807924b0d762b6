/*
 * Holds one row of the file browser: display name, state code, tip and type texts, plus an
 * optional path and File. Entries sort by a key computed once from the name with
 * SortKeyUtils.toSortKey and compared by a US-locale Collator.
 */
package com.qq.reader.filebrowser.view;

import com.qq.reader.core.utils.SortKeyUtils;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

public class FileEntry implements Comparable {

    public FileEntry(String fileName, int type, String tipInfo,
                     String fileType) {
        super();
        this.type = type;
        name = fileName;
        // The sort key is fixed here, and name has no setter, so the key never goes stale.
        sortKey = SortKeyUtils.toSortKey(name);
        tipText = tipInfo;
        typeText = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File f) {
        file = f;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTypeText() {
        return typeText;
    }

    @Override
    public String toString() {
        return name;
    }

    private String path;
    private int position;

    /**
     * State code read by FileListAdapter: 0 and 1 are the check states, 3 is set on import, and 2
     * and 4 pick the folder and archive icons.
     */
    private int type;
    private String name = "";
    private String tipText = "";
    private String typeText = "";
    private boolean checked = false;
    public File file = null;
    private String sortKey;

    private Collator collator = Collator.getInstance(Locale.US);

    public int compareWith(FileEntry my) {
        if (name == null) {
            // Only this entry's name is checked; the other entry's key goes to the collator as is.
            throw new IllegalArgumentException();
        }
        return collator.compare(this.sortKey, my.getSortKey());
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public int compareTo(Object that) {
        return this.compareWith((FileEntry) that);
    }
}
