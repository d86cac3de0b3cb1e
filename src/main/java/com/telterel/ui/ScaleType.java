/*
 * Enumerates five named scaling modes.
 */
package com.telterel.ui;

public enum ScaleType {
    FitScreen,
    KeepRatio,
    KeepRatioX,
    KeepRatioY,
    KeepRatioAll
}
