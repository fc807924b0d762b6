/*
 * Builds a signing string from an object's own non-empty fields by reflection, sorted so the
 * result does not depend on field declaration order.
 */
package com.heytap.uccreditlib.model;

import android.text.TextUtils;

import com.platform.usercenter.common.lib.util.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 由Java反射取得对象的字段，拼接成待签名的字符串
 */
public class FieldSignBuilder {
    /**
     * 取得排序好的字段拼接字符串
     */
    public static String concatSortedFields(Object obj) {
        // Sorting ignores case over whole "name=value&" entries, and each entry keeps its trailing
        // &. Example: "Zeta=1&" and "alpha=2&" give "alpha=2&Zeta=1&", whereas plain ordering
        // would put Zeta first. Returns null, not an empty string, when no field qualifies.
        ArrayList<String> sourcelist = collectFields(obj);
        int size = sourcelist.size();
        if (size == 0) {
            return null;
        }
        String[] sorted = sourcelist.toArray(new String[size]);
        Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < size; index++) {
            builder.append(sorted[index]);
        }

        return builder.toString();
    }

    /**
     * 取得source字段list，跳过sign、country及空值字段
     */
    public static ArrayList<String> collectFields(Object obj) {
        ArrayList<String> sourcelist = new ArrayList<String>();
        try {
            // getDeclaredFields covers only the runtime class itself, not inherited fields, and
            // returns them in an unspecified order, which the caller's sort removes.
            Class objectClass = obj.getClass();
            Field[] fields = objectClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true); // 设置些属性是可以访问的

                if (TextUtils.equals(field.getName(), "sign") || TextUtils.equals(field.getName(), "country")) {
                    continue;
                }

                Object val = field.get(obj);//得到此属性的值
                // A value is skipped when it is null or its toString is empty. A timestamp of 0
                // still counts, since it prints as "0".
                if (val == null || val == "" || TextUtils.isEmpty(val.toString())) {
                    continue;
                }

                String filedName = field.getName();
                sourcelist.add(filedName + "=" + val + "&");
            }
        } catch (IllegalArgumentException e) {
            Logger2.e("get source list IllegalArgumentException error." + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger2.e("get source list IllegalAccessException error." + e.getMessage());
        }

        return sourcelist;
    }
}
