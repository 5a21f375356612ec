package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public class AdInfo {
}
