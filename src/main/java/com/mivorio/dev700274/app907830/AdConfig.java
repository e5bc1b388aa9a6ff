/*
 * Holds the placement kinds callers pass to AdBanner.show; CONTENT is the only one.
 */
package com.mivorio.dev700274.app907830;

/**
 * Ad settings.
 */
public final class AdConfig {

    /**
     * Where on a screen a banner goes.
     */
    public enum Placement {
        CONTENT
    }
}
