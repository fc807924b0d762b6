package com.qq.reader.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qq.reader.AppFlow;
import com.qq.reader.netconfig.ChannelConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Hot fix: a patch archive downloaded from the server stand-in whose jar carries no signature that
 * decrypts to its MD5 is refused: the jar is deleted and nothing reaches the patch folder.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void unsignedPatchIsRefused() {
        AppFlow.openMain();
        File download = new File(HotFixPaths.getDownloadDir());
        File patchDir = new File(HotFixPaths.getPatchDir());

        HotFixUtil.downloadPatch("https://patch.example/hotfix/patch.zip", 7, "");
        // the archive is unpacked (patch.jar, then rsa.txt), the jar checked and deleted, the archive deleted
        AppFlow.waitFor(() -> new File(download, "rsa.txt").exists() && !new File(download, "patch.jar").exists()
                && !new File(download, "patch.zip").exists());

        String[] patches = patchDir.list();
        assertEquals(0, patches == null ? 0 : patches.length);
        assertFalse(ChannelConfig.HotFixState.patchVersion == 7);
    }
}
