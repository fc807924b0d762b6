package com.qq.reader.pluginmodule.upgrade.bean;

/**
 * A newer build of a plug-in as the upgrade check answers it (the "plugin" object, read with
 * Gson, so the fields carry the server's names). type: 1 forced, 2 suggested, 3 silent.
 */
public class PluginUpgradeBean {
    private long pid;
    private int cid;
    private String name;
    private String pversion;
    private String desc;
    private String size;
    private String icon;
    private String img;
    private String free;
    private String price;
    private String plugin_latest_version;
    private String plugin_all_version;
    private int type;
    private String pSerialnumber;

    public long getPid() {
        return pid;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getPversion() {
        return pversion;
    }

    public String getDesc() {
        return desc;
    }

    public String getSize() {
        return size;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getFree() {
        return free;
    }

    public String getPrice() {
        return price;
    }

    public String getPlugin_latest_version() {
        return plugin_latest_version;
    }

    public String getPlugin_all_version() {
        return plugin_all_version;
    }

    public int getType() {
        return type;
    }

    public String getpSerialnumber() {
        return pSerialnumber;
    }
}
