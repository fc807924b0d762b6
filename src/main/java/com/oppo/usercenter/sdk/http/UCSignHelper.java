/*
 * Builds the string to sign from an object's own declared fields. Each field that has no NoSign
 * marker and holds a non-null, non-empty value becomes a "name=value&" piece. The pieces are then
 * sorted case-insensitively and joined, trailing ampersand included.
 */
package com.oppo.usercenter.sdk.http;

import com.oppo.usercenter.sdk.utils.UCLogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class UCSignHelper {

    /**
     * Values are rendered through string concatenation, so they use their toString form.
     */
    private static ArrayList<String> buildSignParams(Object paramObj) {
        ArrayList<String> signParams = new ArrayList<>();
        Field[] fields;
        try {
            fields = paramObj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // 不参与签名的字段，不用反射
                Annotation annotation = field.getAnnotation(NoSign.class);
                if (annotation != null) {
                    continue;
                }
                Object value = field.get(paramObj);
                // Null values and empty strings, whether literal or built at runtime, are
                // kept out of the list.
                if (value != null && !"".equals(value)) {
                    signParams.add(field.getName() + "=" + value + "&");
                }
            }
        } catch (IllegalArgumentException e) {
            UCLogUtil.e("get source list IllegalArgumentException error." + e.getMessage());
        } catch (IllegalAccessException e) {
            UCLogUtil.e("get source list IllegalAccessException error." + e.getMessage());
        }
        return signParams;
    }

    public static String signWithAnnotation(Object paramObj) {
        ArrayList<String> signParams = buildSignParams(paramObj);
        // Stays null, not an empty string, when no field qualifies.
        String result = null;
        if (signParams != null && !signParams.isEmpty()) {
            int count = signParams.size();
            String[] sortedParams = signParams.toArray(new String[count]);
            // Whole pieces are compared, so the "=" sign counts: "a=2&" sorts before "ab=1&"
            // because '=' is below 'b'. Fields A="1" and b="2" give "A=1&b=2&".
            Arrays.sort(sortedParams, String.CASE_INSENSITIVE_ORDER);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(sortedParams[i]);
            }
            result = sb.toString();
        }
        return result;
    }
}
