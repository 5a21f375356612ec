package com.ironsource.mediationsdk.model;

/** Plain stand-in for the ironSource SDK, which no registry serves: it loads no ads. */
public class Placement {
}
