/*
 * Adds up the readTime values kept in the JSON extras of every statistics node queried under key
 * 101, giving one total of reading time.
 */
package com.qq.reader.common.monitor;

import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.List;

/**
 * 阅读时长统计
 */
public class ReadTimeStatistics {

    /**
     * 获取累计阅读时长
     */
    public static long getTotalReadTime(){
        long total = 0;
        try {
            List<StatisticsManager.Node> cachedNodes = StatisticsManager.getInstance().queryNodes(101);
            int size = cachedNodes.size();
            for (int i = 0; i < size; i++) {
                StatisticsManager.Node node = cachedNodes.get(i);
                // A node that throws is logged and skipped so the rest still count, and a node
                // without readTime adds 0; nodes holding 300 and nothing give 300.
                try{
                    JSONObject jsonObject = node.other;
                    long currentReadTime = jsonObject.optLong("readTime",0);
                    total += currentReadTime;
                }catch(Exception e2){
                    Log.e("LocalReadTimeUtils", e2.getMessage());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return total;
    }
}
