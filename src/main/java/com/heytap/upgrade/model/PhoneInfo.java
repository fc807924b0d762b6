/*
 * Holds the device and app values sent with an upgrade check, with non-null defaults so string
 * building never sees null unless a caller assigns it. UpgradeCheckTask fills versionCode and
 * token when they are empty. toString and toMap both leave out token and appKey.
 */
package com.heytap.upgrade.model;

import java.util.HashMap;
import java.util.Map;

public class PhoneInfo {
    public String productCode = "";
    public String versionCode = "";
    public String platform = "";
    public String systemType = "0";
    public String romVersion = "";
    public String mobileName = "";
    public String brand = "unknown";
    public String token = "";
    public String appKey = "";
    public String region = "";

    public PhoneInfo() {
    }

    /**
     * Uses snake_case labels; region is last and has no trailing separator.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("PhoneInfo:{");
        buf.append("product_code:").append(this.productCode).append(", ");
        buf.append("version_code:").append(this.versionCode).append(", ");
        buf.append("platform:").append(this.platform).append(", ");
        buf.append("system_type:").append(this.systemType).append(", ");
        buf.append("rom_version:").append(this.romVersion).append(", ");
        buf.append("mobile_name:").append(this.mobileName).append(", ");
        buf.append("brand:").append(this.brand).append(", ");
        buf.append("region:").append(this.region);
        buf.append("}");
        return buf.toString();
    }

    /**
     * The version is stored under pre_version_code, unlike toString's version_code label.
     */
    public Map<String, String> toMap() {
        Map map = new HashMap();
        map.put("product_code", this.productCode);
        map.put("pre_version_code", this.versionCode);
        map.put("platform", this.platform);
        map.put("system_type", this.systemType);
        map.put("rom_version", this.romVersion);
        map.put("mobile_name", this.mobileName);
        map.put("brand", this.brand);
        map.put("region", this.region);
        return map;
    }
}
