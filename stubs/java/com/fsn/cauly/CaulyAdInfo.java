package com.fsn.cauly;

/** Plain stand-in for the Cauly SDK (fsn), which no registry serves: it loads no ads. */
public class CaulyAdInfo {
    public enum Effect {
        None
    }
}
