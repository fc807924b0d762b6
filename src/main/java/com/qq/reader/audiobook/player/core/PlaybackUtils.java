package com.qq.reader.audiobook.player.core;

import com.qq.reader.entity.audio.player.core.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlaybackUtils {
    private static Random random;

    /**
     * 随机获取 a 和 b 之间的一个随机数。
     */
    public synchronized static int randomBetween(int a, int b) {
        if (random == null)
            random = new Random();
        // Overflows if the span exceeds Integer.MAX_VALUE.
        return Math.min(a, b) + random.nextInt(Math.abs(b - a) + 1);
    }

    /**
     * 随机获取 0~size-1 排列组合的数字列表。
     */
    public synchronized static int[] randomPermutation(int size) {
        // A size of 0 gives an empty array; fillPermutation does nothing when high is less than
        // low.
        int[] res = new int[size];
        // Fills the whole array with the values 0..size-1, each exactly once.
        fillPermutation(res, 0, 0, res.length - 1);
        return res;
    }

    /**
     * 随机排列组合。
     * @param permutation 待填充的数组
     * @param start 本次填充的起始下标
     * @param low 取值下界
     * @param high 取值上界
     */
    private static void fillPermutation(int[] permutation, int start, int low, int high) {
        // The values from low to high occupy exactly high-low+1 slots starting at start.
        if(high > low) {
            int pivot = randomBetween(low, high);
            // no matter how we fill, res[start] is determined: it's pivot
            permutation[start] = pivot;

            // Now, fill the LEFT side of 'pivot' from 'low' to 'pivot-1'
            // with permutation[start+1 ... start+pivot-low]
            // and fill the RIGHT side of 'pivot' from 'pivot+1' to 'high'
            // with permutation[start+pivot-low+1 ... start+high-low]

            // fill left or right first, depending on the flip of a coin,
            // because permutation[start+1] differs in those two cases.
            if (randomBetween(0, 1) == 0) {
                fillPermutation(permutation, start + 1, low, pivot-1);
                fillPermutation(permutation, start + pivot - low + 1, pivot+1, high);
            } else {
                fillPermutation(permutation, start + 1, pivot + 1, high);
                // The right side takes high-pivot slots after start, so the left block begins at
                // start+high-pivot+1.
                fillPermutation(permutation, start + high - pivot + 1, low, pivot-1);
            }
        } else if (high == low) {
            // only one value left: put it at the position
            permutation[start] = low;
        }
    }

    /**
     * 秒 转为 分钟+秒。
     */
    public static String formatSeconds(long seconds) {
        long minutes = seconds / 60;
        long sec = seconds % 60;
        // Minutes are not capped at 59; 3725 seconds formats as "62:05".
        StringBuffer sb = new StringBuffer();
        if (minutes < 10)
            sb.append("0");
        sb.append(minutes);
        sb.append(":");
        if (sec < 10)
            sb.append("0");
        sb.append(sec);
        return sb.toString();
    }

    /**
     * 判断两个 song 列表是否相等。
     */
    public static boolean sameSongs(SongInfo[] songs1, SongInfo[] songs2) {
        // Null entries are dropped from both arrays before comparing, so arrays that differ only
        // in nulls compare equal. Order and SongInfo.equals decide the result, and null arrays
        // throw.
        List<SongInfo> l1 = new ArrayList<SongInfo>(songs1.length);
        for (SongInfo si : songs1)
            if (si != null) {
                l1.add(si);
            }

        List<SongInfo> l2 = new ArrayList<SongInfo>(songs2.length);
        for (SongInfo si : songs2)
            if (si != null) {
                l2.add(si);
            }

        return l1.equals(l2);
    }
};
