/*
 * Draws the indices 0 to size-1 in random order without repeats: each cycle of size draws returns
 * every index once, and then a new cycle starts. The pool keeps undrawn indices at its front and
 * drawn ones at its back.
 */
package com.qq.reader.common.utils;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedList;

public class RandomCycleSelector {
    private LinkedList<Integer> pool;
    private int drawCount;
    private int size;

    public RandomCycleSelector(int size) {
        this.pool = new LinkedList<Integer>();
        this.drawCount = 0;
        this.size = 0;
        this.size = size;
        for (int i = 0; i < size; ++i) {
            this.pool.add(i);
        }
    }

    public int nextIndex() {
        SecureRandom rnd=null;
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            rnd = new SecureRandom();
        }else {
            // API 26+: prefer the strong instance, fall back to the default one
            try {
                rnd=SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                rnd = new SecureRandom();
            }
        }
        // The pick comes only from the first size-drawCount entries and then moves to the end. For
        // example, with size 3, drawing 1 leaves the pool as [0,2,1], so the next pick comes from
        // [0,2].
        int i = rnd.nextInt(this.size - this.drawCount);
        int k = this.pool.remove(i);
        this.pool.add(k);
        ++this.drawCount;
        if (this.drawCount == this.size) {
            this.drawCount = 0;
        }
        return k;
    }
}
