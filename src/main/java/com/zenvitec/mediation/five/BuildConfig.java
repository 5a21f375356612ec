package com.zenvitec.mediation.five;

/**
 * Build constants of the five mediation module; its presence marks the module as integrated.
 */
public final class BuildConfig {
}
