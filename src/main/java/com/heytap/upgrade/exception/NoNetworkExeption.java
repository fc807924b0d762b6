package com.heytap.upgrade.exception;

/** A check failed while no network was available; the original failure is the cause. */
public class NoNetworkExeption extends UpgradeException {
    public NoNetworkExeption(UpgradeException cause) {
        super("no network", cause);
    }
}
