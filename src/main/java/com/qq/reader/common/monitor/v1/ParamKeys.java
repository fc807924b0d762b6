/*
 * Maps an integer type to the name of its parameter key. Types 1, 3, 4 and 6 have their own keys;
 * every other value, including 0, 2, 5 and negatives, falls back to "bid".
 */
package com.qq.reader.common.monitor.v1;

public class ParamKeys {

    public static String keyForType(int type) {
        String key;
        switch (type) {
            case 1:
                key = "authorid";
                break;
            case 3:
                key = "label";
                break;
            case 4:
                key = "categoryId";
                break;
            case 6:
                key = "adid";
                break;
            default:
                key = "bid";
        }
        return  key;
    }
}
