package com.igaworks.ssp;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. */
public enum AdSize {
    BANNER_320x50, BANNER_320x100, BANNER_300x250
}
