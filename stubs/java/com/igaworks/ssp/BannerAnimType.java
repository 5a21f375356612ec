package com.igaworks.ssp;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. */
public enum BannerAnimType {
    NONE
}
