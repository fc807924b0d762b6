// Stand-in for Qihoo 360 RePlugin's RePluginConfig (plug-in framework, not served by Maven
// Central): the member the tree sets.
package com.qihoo360.replugin;

public class RePluginConfig {
    private boolean useHostClassIfNotFound;

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public boolean isUseHostClassIfNotFound() {
        return useHostClassIfNotFound;
    }
}
