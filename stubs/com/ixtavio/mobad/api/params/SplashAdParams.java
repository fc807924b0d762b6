// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    private SplashAdParams() {
    }

    public static class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
