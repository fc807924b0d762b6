package com.heytap.sauaar.ui;

/**
 * One row of the system updater's update_info table: the update it holds for a package and
 * how far its download, patch and install have come (1 done, 0 not).
 */
public final class UpdateInfo {
    public String pkgName;
    public int type;
    public int newVersionCode;
    public String newVersionName;
    public String description;
    /** 0: the old version may no longer be used (a mandatory update). */
    public int canUseOld;
    public String md5Patch;
    public String md5All;
    public String url;
    public int size;
    public int allSize;
    public String fileName;
    public String oldFileDir;
    public int downloadFinished;
    public int patchFinished;
    public int installFinished;
    public int statusUpdating;
}
