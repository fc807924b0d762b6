/*
 * Exposes a native binary-patch routine from the bspatch library, loaded in the static
 * initializer, and wraps it in a retry loop. patch packs its paths and a size into a string array,
 * calls the native method, and retries while the returned code is outside a small set of final
 * codes. The integer constants name the result codes, with 0 as success.
 */
package com.nearme.patchtool;

import com.heytap.upgrade.log.LogFacade;

import java.util.HashSet;
import java.util.Set;

public class PatchTool {

    public static final int SUCCESS = 0;
    public static final int ERROR_ARGC = 1;
    /** 打开文件错误 */
    public static final int ERROR_OPEN_FILE = 2;
    /** 补丁文件损坏 */
    public static final int ERROR_CORRUPT_PATCH = 3;
    /** 关闭文件出错 */
    public static final int ERROR_CLOSE_FILE = 4;
    /** 文件移动偏移错误 */
    public static final int ERROR_SEEK_FILE = 5;
    /** 读取流错误 */
    public static final int ERROR_BZ_READ_OPEN = 6;
    /** 拷贝旧文件错误 */
    public static final int ERROR_COPY_OLD_FILE = 7;
    /** 内存分配失败 */
    public static final int ERROR_MALLOC = 8;
    /** 创建新文件错误 */
    public static final int ERROR_CREATE_NEW_FILE = 9;
    /** 写入文件错误 */
    public static final int ERROR_WRITE_NEW_FILE = 10;
    /** 打开补丁文件错误 */
    public static final int ERROR_OPEN_PATCH_FILE = 11;
    /** 关闭补丁文件错误 */
    public static final int ERROR_CLOSE_PATCH_FILE = 12;
    public static final int ERROR_OBTAIN_OLD_SIZE = 13;
    /** lseek 函数异常*/
    public static final int ERROR_LSEEK = 14;
    /** EOF 文件读取到尾部*/
    public static final int ERROR_EOF = 15;
    /** BZ2 内存不足 */
    public static final int ERROR_BZ_MEM_NOT_ENOUGH = 16;


    private static final String PATCH_SO_NAME = "libbspatch.so";
    private static final int RETRY_TIMES = 3;
    private static Set<Integer> errorDoNotNeedRetry = null;

    static {
        try {
            System.loadLibrary("bspatch");
        } catch (Throwable ex) {
            try {
                System.loadLibrary("bspatch");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Codes in this set end the retry loop at once: success, plus the argument-count,
        // end-of-file and BZ2 out-of-memory errors, which are treated as final.
        errorDoNotNeedRetry = new HashSet<>();
        errorDoNotNeedRetry.add(SUCCESS);
        errorDoNotNeedRetry.add(ERROR_ARGC);
        errorDoNotNeedRetry.add(ERROR_EOF);
        errorDoNotNeedRetry.add(ERROR_BZ_MEM_NOT_ENOUGH);
    }

    /**
     * parameters
     *
     * oldApkPath  old apk path
     * newApkPath  new apk path
     * patchPath   patch path
     *
     * Retries up to RETRY_TIMES while the result is not a final code.
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath, String errFile,
            long patchNewApkTotalSize) {
        // Starts at -1, which is not in the final set, so the native call runs at least once; if
        // every attempt throws, -1 is returned.
        int ret = -1;
        int i = 0;
        // Example: codes 2, 2, 0 return 0 after three calls; code 15 returns after one call; codes
        // 2, 2, 2 return 2 once RETRY_TIMES is used up.
        while (i < RETRY_TIMES && !errorDoNotNeedRetry.contains(ret)) {
            try {
                ret = patchNative(new String[]{oldApkPath, newApkPath, patchPath,
                        String.valueOf(patchNewApkTotalSize)});
            } catch (Throwable ex) {
                LogFacade.warn(UpdatePatchTool.TAG, "patch exception : " + ex);
                ex.printStackTrace();
            }
            i++;
        }
        return ret;
    }

    private static native int patchNative(String[] env);
}
