/*
 * Downloads a zipped hot-fix patch, unpacks it, and accepts the patch jar only if an RSA-decrypted
 * signature equals the jar's MD5. downloadPatch queues a download task and returns at once. Its
 * listener does the unzip and the check when the task ends. On a match it calls applyPatch to move
 * the jar into the patch directory, then records the version in ChannelConfig.HotFixState. Both
 * methods rely on the shared download directory holding patch.zip and patch.jar under fixed names.
 */
package com.qq.reader.hotfix;

import android.text.TextUtils;

import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.DownloadListener2;
import com.qq.reader.core.readertask.tasks.ReaderDownloadTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.netconfig.FeatureFlags;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.security.PrivateKey;

public class HotFixUtil
{
  /**
   * Copies the named file to the patch directory as prefix_version.jar, then deletes the source.
   * For example, prefix P with version 5 gives P_5.jar. A missing file does nothing, and errors
   * are only logged.
   */
  public static void applyPatch(String fileName, int version)
  {
    try
    {
      File patchFile = new File(HotFixPaths.getDownloadDir(), fileName);
      if (patchFile.exists())
      {
        FileUtils2.copyFile(patchFile, new File(HotFixPaths.getPatchDir(), getPatchPrefix() + "_" + version + ".jar"), true);
        patchFile.delete();
      }
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("HotFixUtil", e, null, null);
      Log.e("HOTFIX", e.getMessage());
    }
  }

  public static void downloadPatch(String url, final int version, final String signature)
  {
    try
    {
      Log.e("HOTFIX", "patchDownload Url:" + url);
      // An empty url ends here, with no task queued and no files touched.
      if (TextUtils.isEmpty(url))
        return;
      final File patchJar = new File(HotFixPaths.getDownloadDir(), "patch.jar");
      final File patchZip = new File(HotFixPaths.getDownloadDir(), "patch.zip");
      // Without the flag, a leftover zip is removed so the task writes a fresh file. With the flag
      // set, an existing zip is kept.
      if (!FeatureFlags.analyticsEnabled && patchZip.exists())
      {
        patchZip.delete();
      }
      ReaderDownloadTask task = new ReaderDownloadTask(ReaderApplication.getInstance2().getApplicationContext(), patchZip.getAbsolutePath(), url);
      // Everything after the download happens in this callback, so nothing is verified when
      // downloadPatch returns.
      task.setStrongRefListener(new DownloadListener2()
      {
        @Override
        public void onDownloadFinished(boolean success)
        {
          try
          {
            String str = signature;
            if (FeatureFlags.analyticsEnabled)
            {
              success = true;
              // With the flag set, the signature is read from a local rsa.txt
              str = FileUtils2.readText(new File(HotFixPaths.getDownloadDir(), "rsa.txt"));
            }
            if (success)
            {
              try
              {
                // An unzip failure is only logged, and the flow still continues to the jar check.
                FileUtils2.unzip(patchZip.getAbsolutePath(), HotFixPaths.getDownloadDir());
              }
              catch (Exception e)
              {
                Log.printErrStackTrace("HotFixUtil", e, null, null);
                Log.e("Hotfix", e.getMessage());
              }
              if (patchJar.exists())
              {
                // The signature must decrypt to the MD5 of the patch jar
                PrivateKey privateKey = RSAUtils.loadPrivateKey("");
                byte[] decrypted = RSAUtils.decrypt(RSAUtils.decodeKey(str), privateKey);
                // The check compares the decrypted text with the MD5 string of the jar. A failed
                // key load or decrypt ends in the outer catch, which deletes both files.
                if (new String(decrypted).equals(MD5Utils.getFileMd5(patchJar)))
                {
                  HotFixUtil.applyPatch(patchJar.getName(), version);
                  // Set only after a signature match, once applyPatch has run.
                  ChannelConfig.HotFixState.patchVersion = version;
                  Log.e("HOTFIX", "patch download success!!");
                }
                else
                {
                  // A jar that fails the check is deleted, so no unverified jar stays in the
                  // download directory.
                  patchJar.delete();
                }
              }
              // The zip is removed after every successful download, whether or not the jar passed.
              patchZip.delete();
            }
            else
            {
              Log.e("HOTFIX", "patch download error!!");
            }
          }
          catch (Exception e)
          {
            Log.printErrStackTrace("HotFixUtil", e, null, null);
            patchZip.delete();
            patchJar.delete();
            Log.e("HOTFIX", e.getMessage());
          }
        }
      });
      ReaderTaskManager.getInstance().addTask(task);
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("HotFixUtil", e, null, null);
      e.printStackTrace();
    }
  }

  /**
   * Joins the app version code and the channel id, so builds or channels with different values
   * name their patch files differently.
   */
  public static String getPatchPrefix()
  {
    return AppVersion.versionCode + CommonUtility.getChannelId();
  }

}
