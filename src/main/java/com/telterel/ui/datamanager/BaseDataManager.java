/*
 * Holds a volatile flag that subclasses raise to request a view refresh; readers check it and
 * clear it once they have handled it.
 */
package com.telterel.ui.datamanager;

public abstract class BaseDataManager {

    private volatile boolean refreshViewFlag = false;

    public boolean isRefreshViewFlagOn() {
        return refreshViewFlag;
    }

    protected boolean setRefreshViewFlagOn() {
        refreshViewFlag = true;
        return refreshViewFlag;
    }

    public void resetRefreshViewFlag() {
        refreshViewFlag = false;
    }

}
