/*
 * Keeps a thread-safe static map from integer keys to ad item views, reachable only from within
 * this class.
 */
package com.ixlefen.cooperate.adsdk.item;

import com.ixlefen.cooperate.adsdk.view.AdItemView;

import java.util.concurrent.ConcurrentHashMap;

public class AdViewCache {
    private static ConcurrentHashMap<Integer, AdItemView> viewCache = new ConcurrentHashMap<>();
}
