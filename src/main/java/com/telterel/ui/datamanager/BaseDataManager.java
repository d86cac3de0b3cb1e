package com.telterel.ui.datamanager;

public abstract class BaseDataManager {

    /**
     * Volatile so a flag raised on one thread is seen by a thread that polls isRefreshViewFlagOn.
     */
    private volatile boolean refreaseViewFlag = false;

    public boolean isRefreshViewFlagOn() {
        return refreaseViewFlag;
    }

    /**
     * Always returns true; the return only mirrors the new state.
     */
    protected boolean setRefreshViewFlagOn() {
        refreaseViewFlag = true;
        return refreaseViewFlag;
    }

    public void resetRefreshViewFlag() {
        refreaseViewFlag = false;
    }

}
