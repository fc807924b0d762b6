package com.qq.reader.plugin.skin;

import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;

import java.io.File;

/**
 * Locates the resource files of a skin on disk, for SkinManager. The built-in skin "2017" has
 * none: it uses the app's own resources.
 */
public final class SkinResourceProvider {

    public static final SkinResourceProvider INSTANCE = new SkinResourceProvider();

    private static final String DEFAULT_SKIN_ID = "2017";

    private SkinResourceProvider() {
    }

    public boolean isBuiltIn(String skinId) {
        return DEFAULT_SKIN_ID.equals(skinId);
    }

    public String getSkinResPath(String skinId) {
        return SkinPathUtil.getSkinResPath(skinId);
    }

    /**
     * True when the skin can be applied: the built-in one, or one whose resource folder holds
     * files.
     */
    public boolean hasResources(String skinId) {
        return isBuiltIn(skinId) || SkinPathUtil.hasSkinFiles(getSkinResPath(skinId));
    }

    /**
     * Deletes the skin's folder with its resources.
     */
    public void deleteResources(String skinId) {
        String root = SkinPathUtil.getSkinRootPath(skinId);
        if (root != null && !isBuiltIn(skinId)) {
            deleteRecursively(new File(root));
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
