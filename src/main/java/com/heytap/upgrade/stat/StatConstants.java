/*
 * Holds the string codes for upgrade statistics: one category plus event codes grouped by stage,
 * check 201 to 203, download 210 to 214 and install 220 to 222. Each stage also names the
 * parameter keys sent with its events. All fields are public static but not final, so any code can
 * reassign them.
 */
package com.heytap.upgrade.stat;

public class StatConstants {
    /**
     * Used by UpgradeStat.reportByName as the category for every event it sends.
     */
    public static String CATEGORY_UPGRADE = "2052";

    public StatConstants() {
    }

    public static class InstallStatKeys {
        public static String CODE_INSTALL_START = "220";
        public static String CODE_INSTALL_SUCCESS = "221";
        public static String CODE_INSTALL_FAIL = "222";
        public static String KEY_REMARK = "remark";

        public InstallStatKeys() {
        }
    }

    public static class DownloadStatKeys {
        public static String CODE_DOWNLOAD_START = "210";
        public static String CODE_DOWNLOAD_PAUSE = "211";
        public static String CODE_DOWNLOAD_RESUME = "212";
        public static String CODE_DOWNLOAD_FINISH = "213";
        public static String CODE_DOWNLOAD_FAIL = "214";
        public static String KEY_REMARK = "remark";
        public static String KEY_STATUS = "status";
        public static String KEY_DL_SIZE = "dl_size";

        public DownloadStatKeys() {
        }
    }

    public static class CheckStatKeys {
        public static String CODE_CHECK_START = "201";
        public static String CODE_CHECK_RESULT = "202";
        public static String CODE_CHECK_FAIL = "203";
        public static String KEY_UG_TYPE = "ug_type";
        public static String KEY_REMARK = "remark";
        public static String KEY_NEED_UG = "need_ug";

        public CheckStatKeys() {
        }
    }
}
