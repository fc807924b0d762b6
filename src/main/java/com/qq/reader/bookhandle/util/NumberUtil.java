/*
 * Numeric helpers: expand a comma list that may hold ranges into a sorted list of ints, and turn a
 * done/total pair into a whole percentage capped at 100.
 */
package com.qq.reader.bookhandle.util;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;

public class NumberUtil {

    /**
     * 将一个字符串数字转换成一个有序的 int 集合,
     *
     * @param strVar 1,2-5,7,8,9,12 这样的格式
     * @return 一个有序的 int 集合
     */
    public static ArrayList<Integer> parseIntList(String strVar) {
        // 这里利用了 String.split 的方式, 将字符串变成数组
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        try {
            if (strVar != null && !strVar.trim().equals("")) {
                String[] strArrTemp = strVar.split(",");
                if (strArrTemp.length > 0) {
                    for (int i = 0; i < strArrTemp.length; ++i) {
                        // A dash must come after the first character, so "-3" is parsed as a
                        // single negative number, not as a range.
                        if (strArrTemp[i].indexOf("-") > 0) {
                            String[] tempStr = strArrTemp[i].split("\\-");
                            // Parts that do not split into exactly two are skipped; e.g. "2-5"
                            // adds 2, 3, 4 and 5, while "5-2" and "2-" add nothing.
                            if (tempStr.length == 2) {
                                // Range ends are parsed as short, so a bound above 32767 throws
                                // NumberFormatException and the whole call returns null.
                                short start = Short.valueOf(tempStr[0]);
                                short end = Short.valueOf(tempStr[1]);
                                for (int j = start; j < end + 1; ++j) {
                                    resultList.add(j);
                                }
                            }
                        } else {
                            // Entries are not trimmed, so " 3" throws; duplicate values are kept.
                            resultList.add(Integer.valueOf(strArrTemp[i]));
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
            // A bad entry discards everything parsed so far, while null or blank input returns an
            // empty list, not null.
            return null;
        }
        // 这个排序, 默认从小到大
        Collections.sort(resultList);
        return resultList;
    }
    public static int calcPercent(long envolveSize,long totalSize){
        double tmpd;

        // A zero total counts as 0 percent.
        if (totalSize != 0)
            tmpd = (double) envolveSize / totalSize;
        else
            tmpd = 0d;

        if (tmpd > 1d)
            tmpd = 1d;
        int progress=0;
        // A ratio within 1e-7 of 1 reports 100; other values are truncated, e.g. 2 of 3 gives 66.
        if (Math.abs((tmpd - 1d)) < 0.0000001) {
            progress = 100;
        } else {
            // 进度
            int pp = (int) (100 * tmpd);
            progress = pp;
        }
        return progress;
    }
}
