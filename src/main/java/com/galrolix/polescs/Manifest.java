/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.galrolix.polescs;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.galrolix.fij.permission.MAPS_RECEIVE";
    }
}
