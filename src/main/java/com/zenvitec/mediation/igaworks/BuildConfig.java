package com.zenvitec.mediation.igaworks;

/**
 * Build constants of the igaworks mediation module; its presence marks the module as integrated.
 */
public final class BuildConfig {
}
