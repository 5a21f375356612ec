package com.onnuridmc.exelbid.common;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: it loads no ads. */
public enum NativeAsset {
    TITLE, CTATEXT, ICON, MAINIMAGE, DESC
}
