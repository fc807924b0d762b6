/*
 * Describes one downloadable plugin and is stored as a row of plugin_table_name through Room, one
 * column per public field, while the @Ignore fields live only in memory. The long constructor
 * fills the catalog fields, passes the price through setPrice, and builds two local file paths
 * from the plugin id and type id. The no-arg constructor sets none of these, so its paths stay
 * empty. Download state, download permission and maximum size are set afterwards through setters
 * that return this, so calls can be chained. Two objects count as equal when their type id and
 * plugin id match, whatever the other fields hold.
 */
package com.qq.reader.pluginmodule.download.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.pluginmodule.paths.PluginPaths;

@Entity(tableName = "plugin_table_name")
public class PluginInfo {

    /**
     * Room generates the value on insert when it is null, so new objects leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer rowId;

    @NonNull
    @ColumnInfo(name = "plugin_id")
    public String pluginId = "";


    @NonNull
    @ColumnInfo(name = "plugin_type_id")
    public String pluginTypeId = "";

    @NonNull
    @ColumnInfo(name = "plugin_name")
    public String pluginName = "";

    @NonNull
    @ColumnInfo(name = "plugin_version")
    public String pluginVersion = "";


    @ColumnInfo(name = "plugin_info")
    public String pluginInfo = "";

    @ColumnInfo(name = "plugin_str_size")
    public String pluginStrSize = "";

    @ColumnInfo(name = "icon_url")
    public String iconUrl = "";

    @ColumnInfo(name = "image_url")
    public String imageUrl = "";

    @ColumnInfo(name = "plugin_free")
    public String pluginFree = "";

    @ColumnInfo(name = "plugin_price")
    public String pluginPrice = "";

    /**
     * Stored as text; isPluginEnabled reads "1", empty or null as enabled, so a new object starts
     * out enabled.
     */
    @ColumnInfo(name = "plugin_enable")
    public String pluginEnable = "1";

    /**
     * Stays -1 until setMaxSize is called; neither constructor sets it.
     */
    @ColumnInfo(name = "plugin_max_size")
    public long pluginMaxSize = -1;

    /**
     * Kept as long for the column, but getDownloadStatus and setDownloadStatus work in int, and
     * the getter narrows the value by cast.
     */
    @ColumnInfo(name = "plugin_download_status")
    public long pluginDownloadStatus = 0;

    @ColumnInfo(name = "plugin_can_download")
    public long pluginCanDownload = 0;//是否可下载

    @ColumnInfo(name = "plugin_latest_version")
    public String pluginLatestVersion = "";

    @ColumnInfo(name = "plugin_all_version")
    public String pluginAllVersion = "";

    @ColumnInfo(name = "pSerialnumber")
    public String serialNumber = "";

    @ColumnInfo(name = "upgrade_type")
    public int upgradeType = 0;

    //是否有更新
    @ColumnInfo(name = "has_update")
    public int hasUpdate = 0;

    /**
     * Built only by the long constructor and never written to the table; an object made with the
     * no-arg constructor keeps the empty default.
     */
    @Ignore
    protected String cPluginPath = "";
    @Ignore
    protected String mPluginPath = "";

    @Ignore
    private boolean pendingFlag = false;

    @Ignore
    private boolean lockedFlag = false;

    public PluginInfo(){

    }

    public PluginInfo(String pluginId, String pluginTypeId, String pPluginName,
                      String pPluginVersion, String pPluginInfo,String pPluginStrSize, String pIconUrl,
                      String pImageUrl, String pPluginFree, String pPluginPrice,
                      String pPluginEnable, String pLatestVersion,
                      String pAllVersion, int pUpgradeType, String pSerialnumber,
                      int pHasUpdate) {
        super();
        this.pluginId = pluginId;
        this.pluginTypeId = pluginTypeId;
        this.pluginName = pPluginName;
        this.pluginVersion = pPluginVersion;
        this.pluginInfo = pPluginInfo;
        this.pluginStrSize = pPluginStrSize;
        this.pluginFree = pPluginFree;
        // Routing through setPrice means a null or empty price keeps the "" default instead of
        // overwriting it.
        setPrice(pPluginPrice);//处理元宝
        this.pluginEnable = pPluginEnable;
        this.iconUrl = pIconUrl;
        this.imageUrl = pImageUrl;
        this.pluginLatestVersion = pLatestVersion;
        this.pluginAllVersion = pAllVersion;

        // The path is PLUGIN_PATH + pluginId, then "_" + type id only when the type id is
        // non-empty, then "_c.p". For example, id "12" with type "3" gives PLUGIN_PATH +
        // "12_3_c.p", and an empty type gives "12_c.p".
        StringBuffer path = new StringBuffer(PluginPaths.PLUGIN_PATH);
        path.append(this.pluginId);
        if (this.pluginTypeId.length() > 0) {
            path.append("_");
            path.append(this.pluginTypeId);
        }
        path.append("_c").append(".p");
        this.cPluginPath = path.toString();

        // Same layout as the path above but ending in "_m.p", e.g. PLUGIN_PATH + "12_3_m.p";
        // getMPluginPath returns this value.
        StringBuffer mPath = new StringBuffer(PluginPaths.PLUGIN_PATH);
        mPath.append(this.pluginId);
        if (this.pluginTypeId.length() > 0) {
            mPath.append("_");
            mPath.append(this.pluginTypeId);
        }
        mPath.append("_m").append(".p");
        this.mPluginPath = mPath.toString();
        this.upgradeType = pUpgradeType;
        this.serialNumber = pSerialnumber;
        this.hasUpdate = pHasUpdate;
    }

    public void setPluginVersion(String pPluginVersion) {
        this.pluginVersion = pPluginVersion;
    }

    public void setLatestVersion(String pVersion) {
        this.pluginLatestVersion = pVersion;
    }

    public void setAllVersion(String pVersion) {
        this.pluginAllVersion = pVersion;
    }

    public String getLatestVersion() {
        return this.pluginLatestVersion;
    }

    public String getAllVersion() {
        return this.pluginAllVersion;
    }

    public int getDownloadStatus() {
        return (int) pluginDownloadStatus;
    }

    public PluginInfo setDownloadStatus(int status) {
        this.pluginDownloadStatus = status;
        return this;
    }

    public int getCanDownload() {
        return (int) pluginCanDownload;
    }

    public PluginInfo setCanDownload(int canDownload) {
        this.pluginCanDownload = canDownload;
        return this;
    }

    public PluginInfo setMaxSize(long size) {
        this.pluginMaxSize = size;
        return this;
    }

    public long getMaxSize() {
        return this.pluginMaxSize;
    }

    public void setIconUrl(String pIconUrl) {
        this.iconUrl = pIconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String pImageUrl) {
        this.imageUrl = pImageUrl;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * The key is FilePaths.basePath + "_" + pluginId, so basePath "/b" and id "12" give "/b_12".
     * Unlike equals, the key does not include the type id.
     */
    public String getPluginKey() {
        return FilePaths.basePath + "_" + pluginId;
    }

    public String getPluginTypeId() {
        return pluginTypeId;
    }

    public void setPluginTypeId(String pPluginTypeId) {
        this.pluginTypeId = pPluginTypeId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pPluginName) {
        this.pluginName = pPluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public String getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(String pPluginInfo) {
        this.pluginInfo = pPluginInfo;
    }

    public String getPluginStrSize() {
        return pluginStrSize;
    }

    public void setPluginStrSize(String pPluginStrSize) {
        this.pluginStrSize = pPluginStrSize;
    }

    public String getPluginEnable() {
        return pluginEnable;
    }


    /**
     * Null or empty counts as enabled; otherwise only the exact text "1" does, so "0" and "true"
     * both give false.
     */
    public boolean isPluginEnabled() {
        if (this.pluginEnable == null || this.pluginEnable.length() == 0) {
            return true;
        }
        return "1".equals(this.pluginEnable);
    }

    public void setPluginEnable(String pPluginEnable) {
        this.pluginEnable = pPluginEnable;
    }

    public String getMPluginPath() {
        return mPluginPath;
    }


    public String getPluginFree() {
        return pluginFree;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String pSerialnumber) {
        this.serialNumber = pSerialnumber;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * 是否是免费插件
     *
     * @return 免费 true
     */
    public boolean isFree() {
        // Only the exact value "0" means free; "1", empty or null all give false.
        if ("0".equals(pluginFree)) {
            return true;
        }
        return false;

    }

    /**
     * Accepts only "0" or "1"; any other value, null included, leaves pluginFree as it was.
     */
    public void setFree(String pFree) {
        if ("0".equals(pFree)) {
            pluginFree = "0";
        } else if ("1".equals(pFree)) {
            pluginFree = "1";
        }
    }

    /**
     * A null or empty argument is ignored and the previous price stays. Otherwise the value is
     * stored, and when it ends with the two-character suffix checked below, those last two
     * characters are replaced by another two-character suffix while the leading amount is kept.
     */
    public void setPrice(String pPluginPrice) {
        if (pPluginPrice != null && pPluginPrice.length() > 0) {
            pluginPrice = pPluginPrice;
            if (pluginPrice.endsWith("\u5143\u5b9d")) {
                pluginPrice = pluginPrice.substring(0, pluginPrice.length() - 2) + "\u4e66\u5e01";
            }
        }
    }

    public String getPrice() {
        return pluginPrice;
    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public boolean equals(Object object) {
        // Only type id and plugin id take part; name, version and row id are ignored, so two rows
        // with the same ids compare equal.
        if (object instanceof PluginInfo) {
            String id = ((PluginInfo) object).getPluginTypeId();
            String pluginId = ((PluginInfo) object).getPluginId();
            return getPluginTypeId().equals(id) && getPluginId().equals(pluginId);
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        int result = 1;
        result = 31 * result + (int) (getPluginTypeId().hashCode() ^ (getPluginTypeId().hashCode() >>> 32));
        result = 31 * result + (int) (getPluginId().hashCode() ^ (getPluginId().hashCode() >>> 32));
        return result;
    }
}
