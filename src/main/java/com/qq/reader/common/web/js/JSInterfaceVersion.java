/*
 * Reports the JavaScript bridge version as name "2.0" and code 20, and answers a help request by
 * listing method names of six bridge classes. help walks a fixed class array, and appendHelpInfo
 * writes one header line per class followed by one line per qualifying declared method. The text
 * is logged under the JSHelp tag and returned.
 */
package com.qq.reader.common.web.js;

import com.qq.reader.common.web.js.v2.JSBook;
import com.qq.reader.common.web.js.v2.JSInteract;
import com.qq.reader.common.web.js.v2.JSUser;
import com.qq.reader.common.web.js.v2.JSUtils;
import com.qq.reader.web.js.JSOfflineInterface;
import com.qq.reader.web.js.JSVersion;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JSInterfaceVersion extends JSVersion {
    public static final String NAME = "JSHelp";
    private final int VERSION_CODE = 20;
    private final String VERSION_NAME = "2.0";

    public String help() {
        StringBuilder stringBuilder = new StringBuilder();
        // The order of this array sets the order of sections in the output; this class lists
        // itself, so help and the version getters appear too.
        Class[] classes = new Class[]{JSBook.class, JSInteract.class, JSUser.class, JSUtils.class, JSOfflineInterface.class, JSInterfaceVersion.class};
        try {
            for (Class cls : classes) {
                appendHelpInfo(stringBuilder, cls);
            }
        } catch (Exception e) {
            // An exception from any class ends the loop, but the sections already gathered are
            // still logged and returned.
            e.printStackTrace();
        }
        Log.d("JSHelp", stringBuilder.toString());
        return stringBuilder.toString();
    }

    private void appendHelpInfo(StringBuilder stringBuilder, Class cls) {
        StringBuilder header = new StringBuilder();
        header.append(cls.getName());
        header.append("---------\n");
        stringBuilder.append(header.toString());
        for (Method method : cls.getDeclaredMethods()) {
            String name = method.getName();
            // Public and package-private methods pass, static ones included; getDeclaredMethods
            // skips inherited methods and returns them in no particular order.
            if (!Modifier.isPrivate(method.getModifiers()) && !Modifier.isProtected(method.getModifiers())) {
                if (!name.equalsIgnoreCase("access$super")) {
                    StringBuilder line = new StringBuilder();
                    line.append(method.getName());
                    line.append("\n");
                    stringBuilder.append(line.toString());
                }
            }
        }
    }

    @Override
    public String getJSVersionName() {
        return "2.0";
    }

    @Override
    public int getJSVersionCode() {
        return 20;
    }
}
