/*
 * Caches a numeric user id and a string tid in static fields, loading each lazily from its own
 * file under FilePaths and writing it back when set or created. The id is stored as one 8-byte
 * long in accountDbPath, and 0 means unset. So getUserId rereads the file while the cache is 0,
 * and setUserId only takes effect while it is 0. The tid is read from tidDbPath as a writeUTF
 * string, and when it is missing or unreadable a new one is built from device values plus the
 * current time and saved. One more setting goes through BaseConfig getString/putString under
 * "SETTING", wrapped in CommonUtility's TEA coding helpers.
 */
package com.qq.reader.common.storage;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.utils.codec.CodeEncoder;
import com.qq.reader.core.utils.BaseConfig;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.tencent.mars.xlog.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AccountConfig extends BaseConfig {
    /**
     * Zero doubles as "not loaded", so a stored id of 0 is never cached and every getUserId call
     * rereads the file.
     */
    private static long userId = 0;
    public static String userTid = "";
    public static String tidErrorPrefix = "androidCreateTidError";

    public static long getUserId() {
        if (userId == 0) {
            userId = readUserId();
        }
        return userId;
    }

    /**
     * Write-once: later calls are ignored until resetUserId clears the cache. The cache keeps the
     * new id even if writeUserId fails, because its result is not checked.
     */
    public static void setUserId(long id) {
        if (userId == 0) {
            userId = id;
            writeUserId(userId);
        }
    }

    /**
     * Clears only memory and leaves the file in place, so the next getUserId reloads the old id
     * from disk unless setUserId runs first.
     */
    public static void resetUserId() {
        userId = 0;
    }


    /**
     * Overwrites the file with exactly 8 bytes. On any failure the file is deleted, so a later
     * read finds no file and returns 0 instead of a partial value.
     */
    private static boolean writeUserId(long tempUserid) {
        File file = FileUtils2.getFile(FilePaths.accountDbPath);
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(
                    new FileOutputStream(file));
            dos.writeLong(tempUserid);
            dos.flush();
            return true;
        } catch (Exception e) {
            Log.printErrStackTrace("AccountConfig", e, null, null);
            android.util.Log.e("writeAccount Exception:", e.toString());
            if (file != null) {
                file.delete();
            }
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("AccountConfig", e, null, null);
                }
            }
        }
        return false;
    }

    private static long readUserId() {
        File file = FileUtils2.getFile(FilePaths.accountDbPath);
        if (file == null) {
            return 0;
        }
        DataInputStream dis = null;
        try {
            // A missing or empty file means no saved id: returns 0 without deleting anything.
            if (!file.exists() || file.length() <= 0) {
                return 0;
            }

            dis = new DataInputStream(new FileInputStream(file));
            // readLong needs 8 bytes, so a shorter file throws EOFException, which reaches the
            // catch and deletes the file.
            return Long.valueOf(dis.readLong());
        } catch (Exception e1) {
            Log.printErrStackTrace("AccountConfig", e1, null, null);
            android.util.Log.e("getUserID e:", e1.toString());
            if (file != null) {
                file.delete();
            }
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e1) {
                    Log.printErrStackTrace("AccountConfig", e1, null, null);
                    android.util.Log.e("getUserID finally e:", e1.toString());
                }
            }
        }
        return 0;
    }

    /**
     * The check is unsynchronized, so two first callers may both enter readUserTid. Because that
     * method is synchronized, the second runs after the first and finds the file it saved.
     */
    public static String getUserTid() {
        if (userTid == null || userTid.length() == 0) {
            userTid = readUserTid();
        }
        return userTid;
    }

    private static synchronized String readUserTid() {
        File file = FileUtils2.getFile(FilePaths.tidDbPath);
        DataInputStream dis = null;
        String fileUserTID = null;
        try {
            if (file != null) {
                if (!file.exists() || file.length() <= 0) {
                } else {
                    dis = new DataInputStream(new FileInputStream(file));
                    // readUTF expects the 2-byte length prefix that writeUTF in saveLocalUserTid
                    // produces.
                    fileUserTID = dis.readUTF();
                }
            }
        } catch (Exception e1) {
            Log.printErrStackTrace("AccountConfig", e1, null, null);
            android.util.Log.e("getUserTid e:", e1.toString());
            if (file != null) {
                file.delete();
            }
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e1) {
                    Log.printErrStackTrace("AccountConfig", e1, null, null);
                    android.util.Log.e("getUserTid f e:", e1.toString());
                }
            }
        }
        // A null fileUserTID covers no file, an empty file and a read error, and each of these
        // generates and saves a new tid.
        return fileUserTID != null ? fileUserTID : saveLocalUserTid();
    }

    private static String saveLocalUserTid() {

        String tid = SysDeviceUtils.getImei() + SysDeviceUtils.getSerialNumber();
        String encodeTID = null;
        try {
            encodeTID = CodeEncoder.encode(tid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.printErrStackTrace("AccountConfig", e, null, null);
            encodeTID = CodeEncoder.encode(tid.getBytes());
        }

        // The millisecond time is appended, so an encoded "abc" at time 123 becomes "abc123", and
        // two generations differ.
        String userTid = encodeTID + System.currentTimeMillis();


        File file = FileUtils2.getFile(FilePaths.tidDbPath);
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(
                    new FileOutputStream(file));
            // The same trimmed string is written and returned, so a later readUserTid gives back
            // exactly what this call returned.
            dos.writeUTF(userTid.trim());
            dos.flush();
            return userTid.trim();
        } catch (Exception e) {
            Log.printErrStackTrace("AccountConfig", e, null, null);
            android.util.Log.e("saveLocalUserTid E:", e.toString());

            if (file != null) {
                file.delete();
            }
            // Saving failed: mark the encoded id (without timestamp) with the error prefix
            return tidErrorPrefix + encodeTID.trim();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("AccountConfig", e, null, null);
                }
            }
        }
    }

    public static String getServerMixQqNum() {
        // Stored encoded under "SETTING" and decoded on every read, the reverse of
        // setServerMixQqNum.
        return CommonUtility.deEncryptTeaCoding(getString("SETTING", "SERVER_MIX_QQ_NUM_NEW", ""));
    }

    public static void setServerMixQqNum(String qqNum) {
        putString("SETTING", "SERVER_MIX_QQ_NUM_NEW", CommonUtility.encryptTeaCoding(qqNum));
    }
}
