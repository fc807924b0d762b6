/*
 * Builds the content URI for the update_info table from the AUTHORITY string, and holds two
 * further string constants; UpdateInfoTask queries this URI.
 */
package com.heytap.sauaar.ui;

import android.net.Uri;
import android.provider.BaseColumns;

import java.nio.charset.StandardCharsets;

public final class UpdateProvider {
    public static final String AUTHORITY = new String(new byte[0], StandardCharsets.UTF_8);

    public static final class UpdateInfoColumns implements BaseColumns {
        /**
         * Computed once when the class initialises, from AUTHORITY, so it stays fixed for the life
         * of the process.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + UpdateProvider.AUTHORITY + "/update_info");
        public static final String UPDATE_INFO_PRIMARY = new String(new byte[0], StandardCharsets.UTF_8);
        public static final String UPDATE_INFO_SECONDARY = new String(new byte[0], StandardCharsets.UTF_8);

        public UpdateInfoColumns() {
        }
    }
}
