/*
 * Holds the integer resource identifiers that UpgradeDialog passes to inflate, findViewById,
 * setTitle, setText and getString, grouped into strings, the one layout and view ids.
 */
package com.heytap.sauaar;

public final class SauResources {
    public SauResources() {
    }

    /**
     * These values must match the ids generated for the app's resources; a value that does not
     * resolve makes getString or setText throw Resources.NotFoundException, and one that resolves
     * to another entry shows the wrong text.
     */
    public static final class StringRes2 {
        public static final int sau_dialog_downloaded_prompt = 2131756953;
        public static final int sau_dialog_install_later = 2131756954;
        public static final int sau_dialog_install_now = 2131756955;
        public static final int sau_dialog_mobile_propmt = 2131756956;
        public static final int sau_dialog_new_version = 2131756957;
        public static final int sau_dialog_size = 2131756958;
        public static final int sau_dialog_upgrade_exit = 2131756959;
        public static final int sau_dialog_upgrade_installing = 2131756960;
        public static final int sau_dialog_upgrade_later = 2131756961;
        public static final int sau_dialog_upgrade_now = 2131756962;
        public static final int sau_dialog_upgrade_running = 2131756963;
        public static final int sau_dialog_vername = 2131756964;
        public static final int sau_dialog_description_head = 2131756952;

        public StringRes2() {
        }
    }

    public static final class LayoutRes2 {
        public static final int sau_dialog_layout = 2131493784;
    }

    /**
     * View ids looked up inside the inflated sau_dialog_layout; findViewById returns null for an
     * id the layout lacks, and UpgradeDialog would then fail when it first uses that view.
     */
    public static final class IdRes2 {
        public static final int color_sau_dialog_description_head = 2131297003;
        public static final int sau_dialog_description = 2131299104;
        public static final int sau_dialog_network_prompt = 2131299105;
        public static final int sau_dialog_size = 2131299106;
        public static final int sau_dialog_vername = 2131299107;

        public IdRes2() {
        }
    }
}
