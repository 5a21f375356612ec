package com.zenvitec.buzzad.benefit.pop;

/**
 * Build constants of the pop module; its presence marks the pop as integrated (PopInteractor.isPopIntegrated).
 */
public final class BuildConfig {
}
