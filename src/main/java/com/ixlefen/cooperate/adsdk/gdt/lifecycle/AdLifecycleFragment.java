/*
 * Keeps native ad objects inside a Fragment so they follow its lifecycle: every stored ad is
 * resumed on each onResume and all are destroyed together in onDestroy. Callers register an ad
 * under a non-empty position key with addAd and may drop one early with removeAd, which destroys
 * it at once. The map is a ConcurrentHashMap, so the loops in the lifecycle methods do not throw
 * if addAd or removeAd run while they iterate.
 */
package com.ixlefen.cooperate.adsdk.gdt.lifecycle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLifecycleFragment extends Fragment {
    /**
     * Keyed by position, so adding a second ad for the same position replaces the first and
     * destroys it.
     */
    private final Map<String, NativeUnifiedADData> ads = new ConcurrentHashMap<>();

    public AdLifecycleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("LifeCycleFragment", "LifeCycleFragment => onAttach()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LifeCycleFragment", "LifeCycleFragment => onResume()");

        if (ads.size() > 0) {
            for (NativeUnifiedADData ad : ads.values()) {
                if (ad != null) {
                    ad.resume();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LifeCycleFragment", "LifeCycleFragment => onDetach()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ads.size() > 0) {
            for (NativeUnifiedADData ad : ads.values()) {
                if (ad != null) {
                    ad.destroy();
                }
            }
            // Emptying the map drops the destroyed ads, so a later onResume or addAd never touches
            // them again.
            ads.clear();
        }

        Log.i("LifeCycleFragment", "LifeCycleFragment => onDestroy()");

    }

    public void addAd(String pos, NativeUnifiedADData ad) {
        // An empty key or a null ad is ignored: nothing is stored and no existing ad is destroyed.
        if (TextUtils.isEmpty(pos) || ad == null) {
            return;
        }
        NativeUnifiedADData old = ads.put(pos, ad);
        // Re-adding the same object under its own key keeps it alive; only a different ad
        // displaced by the put is destroyed.
        if (old != null && old != ad) {
            old.destroy();
        }
    }

    public void removeAd(String pos) {
        // An unknown position leaves everything unchanged; a known one is unregistered and
        // destroyed, so the caller must not use that ad afterwards.
        NativeUnifiedADData ad = ads.remove(pos);
        if (ad != null) {
            ad.destroy();
        }
    }
}
