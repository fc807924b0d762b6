/*
 * Switches a display reading mode on and off through an engine class reached by reflection, and
 * records the user's choice. A single lazily created instance checks device support once, caching
 * the result in supportLevel. When supported, it registers a call-state listener that pauses the
 * mode during a call and resumes it when the line goes idle. The enabled flag lives in
 * InkScreenConfig for the main process and is mirrored into a file under the external files
 * directory, which other processes read instead. The activity count is shared across processes
 * through calls to InkScreenProvider.
 */
package com.qq.reader.common.inkscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.SysDeviceUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InkScreenManager {
    /**
     * -100 marks "not yet queried"; isSupported replaces it with the engine's answer on first use.
     */
    private int supportLevel = -100;
    private String storageDir;
    private String statusFilePath;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile InkScreenManager instance;
    private boolean inkScreenClosed = false;


    /**
     * Ringing and off-hook both pause the mode. Idle resumes it only while getCurActivityCount
     * reports a non-zero count, so a call that ends with no counted activity leaves the mode off.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("InkScreenManager", "call status idle");
                    if (InkScreenManager.this.getCurActivityCount() != 0) {
                        InkScreenManager.this.resumeReadMode();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("InkScreenManager", "call status ringing");
                    InkScreenManager.this.pauseReadMode();
                    break;
            }
        }
    };

    /**
     * statusFilePath stays null when external files storage is unavailable; readStatusFromFile
     * then reports disabled, and saveStatusToFile receives a File built from null.
     */
    private InkScreenManager() {
        File downloadDir = BaseApplication.Companion.getInstance().getExternalFilesDir(null);
        if (downloadDir != null) {
            storageDir = downloadDir.toString() + "/";
            statusFilePath = storageDir + "ink_screen.ink";
        }
        if(isSupported()){
            initPhoneStateListener();
        }
    }

    public static InkScreenManager getInstance() {
        if(instance == null) {
            synchronized (InkScreenManager.class) {
                if (instance == null) {
                    instance = new InkScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception while getting the telephony service or registering is only logged, leaving
     * call states unobserved.
     */
    public void initPhoneStateListener(){
        try {
            Context context = BaseApplication.Companion.getInstance().getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Log.i("InkScreenManager", "initPhoneStateListener Exception" + e.toString());
        }
    }

    /**
     * The ROM check runs first on every call, so the reflective query is reached only on matching
     * devices. There it runs once, and any positive level means supported.
     */
    public boolean isSupported() {
        if (!RomUtils.isHuawei()){//华为以外机器默认不支持
            return false ;
        }
        if (supportLevel == -100) {
            supportLevel = querySupportLevel();
        }
        return supportLevel > 0;
    }

    /**
     * Asks the engine for its read-mode feature level. Any reflection failure, or a method whose
     * return type is not int, leaves the result at 0, which isSupported treats as unsupported.
     */
    private int querySupportLevel() {
        int ret = 0;
        try {
            Class<?> engineClass = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
            Object engine = engineClass.newInstance();
            Method method = engineClass.getMethod("getSupported", String.class);
            method.setAccessible(true);
            //目前设定一个固定值
            Object retObj = method.invoke(engine,"FEATURE_READMODE");
            if(method.getReturnType() == int.class) {
                ret = (Integer)retObj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The main process answers from InkScreenConfig, where a temporary close forces false even
     * when the mode is enabled. Any other process reads the mirrored status file.
     */
    public boolean isInkScreenEnabled() {
        if (SysDeviceUtils.isMainProcess() ) {
            Log.i("InkScreenManager", "isMainProcess isTemporaryCloseInkScreen() = " + InkScreenConfig.isTemporaryClose());
            if (InkScreenConfig.isTemporaryClose()) {
                return false;
            }
            Log.i("InkScreenManager", "isMainProcess isOpenInkScreen = " + InkScreenConfig.isInkScreenEnabled());
            return InkScreenConfig.isInkScreenEnabled();
        }
        Log.i("InkScreenManager", "isSubProcess getStatusByFile() = " + readStatusFromFile());
        return readStatusFromFile();
    }

    /**
     * Only the exact text "1" means enabled. A null path, a missing file or any other content
     * gives false.
     */
    private boolean readStatusFromFile() {
        if (statusFilePath == null) {
            return false;
        }
        String status = FileUtils2.readString(new File(statusFilePath));
        return status != null && "1".equals(status);
    }

    /**
     * Deletes the old file before writing "1" or "0", the values readStatusFromFile expects.
     */
    public void saveStatusToFile(boolean inkScreenOpen) {
        FileUtils2.deleteFile(new File(statusFilePath));
        FileUtils2.writeString(statusFilePath, inkScreenOpen ? "1" : "0");
    }

    /**
     * With isFirstStep true, the choice is recorded without touching the engine. Otherwise it is
     * recorded only when turnOnReadMode returns 0, so a failed engine call leaves both
     * InkScreenConfig and the file unchanged.
     */
    public void enableInkScreen(boolean isFirstStep) {
        if (!isFirstStep){
            if(turnOnReadMode() == 0){
                InkScreenConfig.setInkScreenEnabled(true);
                saveStatusToFile(true);
            }
        } else {
            InkScreenConfig.setInkScreenEnabled(true);
            saveStatusToFile(true);
        }
    }

    /**
     * Turns the engine on only if the stored choice says enabled. The engine result is ignored and
     * nothing is saved.
     */
    public void resumeReadMode() {
        if (InkScreenManager.getInstance().isInkScreenEnabled()) {
            turnOnReadMode();
        }
    }

    /**
     * Returns the engine's int result, which enableInkScreen reads as success when it is 0. It
     * returns -1 when the class or method can't be reached or invoked, or when the method doesn't
     * return int.
     */
    private int turnOnReadMode() {
        int ret = -1;
        try {
            Class<?> engineClass = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
            Object engine = engineClass.newInstance();
            Method method = engineClass.getMethod("setScene", String.class, String.class);
            method.setAccessible(true);
            Object retObj = method.invoke(engine,"SCENE_READMODE", "ACTION_MODE_ON");
            if(method.getReturnType() == int.class) {
                ret = (Integer)retObj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        Log.i("InkScreenManager", "open result = " + ret);
        return ret;
    }

    /**
     * Takes the same two paths as enableInkScreen, using turnOffReadMode and false.
     */
    public void disableInkScreen(boolean isFirstStep) {
        if (!isFirstStep){
            if(turnOffReadMode() == 0){
                InkScreenConfig.setInkScreenEnabled(false);
                saveStatusToFile(false);
            }
        } else {
            InkScreenConfig.setInkScreenEnabled(false);
            saveStatusToFile(false);
        }
    }

    /**
     * Turns the engine off while leaving the saved choice enabled, so resumeReadMode can turn it
     * back on later.
     */
    public void pauseReadMode() {
        if (InkScreenManager.getInstance().isInkScreenEnabled()) {
            turnOffReadMode();
        }
    }

    private int turnOffReadMode() {
        int ret = -1;
        try {
            Class<?> engineClass = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
            Object engine = engineClass.newInstance();
            Method method = engineClass.getMethod("setScene", String.class, String.class);
            method.setAccessible(true);
            Object retObj = method.invoke(engine,"SCENE_READMODE", "ACTION_MODE_OFF");
            if(method.getReturnType() == int.class) {
                ret = (Integer)retObj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        Log.i("InkScreenManager", "close result = " + ret);
        return ret;
    }

    /**
     * Sends the count to InkScreenProvider through ContentResolver.call with the method
     * "set_cur_activity_count", so processes share the value through the provider.
     */
    public void setCurActivityCount(int count) {
        Bundle data = new Bundle();
        data.putInt("cur_activity_count", count);

        ContentResolver resolver = BaseApplication.Companion.getInstance().getContentResolver();
        resolver.call(InkScreenProvider.CONTENT_URI,
                "set_cur_activity_count",
                null,
                data);

    }

    /**
     * Returns 0 when the provider call yields no bundle; Bundle.getInt also gives 0 when the key
     * is absent.
     */
    public int getCurActivityCount() {
        ContentResolver resolver = BaseApplication.Companion.getInstance().getContentResolver();
        Bundle bundle = resolver.call(InkScreenProvider.CONTENT_URI,
                "get_cur_activity_count",
                null,
                null);

        if (bundle != null) {
            return bundle.getInt("cur_activity_count");
        }
        return 0;
    }

    public boolean isInkScreenClosed() {
        return inkScreenClosed;
    }
}
