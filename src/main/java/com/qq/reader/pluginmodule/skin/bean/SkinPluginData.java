package com.qq.reader.pluginmodule.skin.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.qq.reader.pluginmodule.download.entity.PluginInfo;

/**
 * A skin plugin: a plugin row of skin_table plus the skin's theme colour. The skin id is the
 * plugin id; "2017" is the built-in default skin.
 */
@Entity(tableName = "skin_table")
public class SkinPluginData extends PluginInfo {

    @ColumnInfo(name = "plugin_skin_color")
    private String pluginSkinColor;

    public SkinPluginData() {
    }

    public SkinPluginData(String pluginId, String pluginTypeId, String pluginName,
                          String pluginVersion, String pluginInfo, String pluginStrSize, String iconUrl,
                          String imageUrl, String pluginFree, String pluginPrice,
                          String pluginEnable, String latestVersion,
                          String allVersion, int upgradeType, String serialNumber,
                          int hasUpdate) {
        super(pluginId, pluginTypeId, pluginName, pluginVersion, pluginInfo, pluginStrSize, iconUrl,
                imageUrl, pluginFree, pluginPrice, pluginEnable, latestVersion, allVersion,
                upgradeType, serialNumber, hasUpdate);
    }

    public String getSkinId() {
        return getPluginId();
    }

    /**
     * The download status of the skin package; 6 means it is installed.
     */
    public int getStatus() {
        return getDownloadStatus();
    }

    /**
     * Bought by the user: a skin that is not free may be downloaded once it is bought.
     */
    public boolean isBought() {
        return getCanDownload() == 1;
    }

    public String getPluginSkinColor() {
        return pluginSkinColor;
    }

    public void setPluginSkinColor(String pluginSkinColor) {
        this.pluginSkinColor = pluginSkinColor;
    }
}
