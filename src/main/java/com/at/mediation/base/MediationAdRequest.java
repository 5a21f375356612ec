package com.at.mediation.base;

/**
 * The request that AdView hands to each network adapter.
 */
public interface MediationAdRequest {
}
