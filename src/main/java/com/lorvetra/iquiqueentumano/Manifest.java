/*
 * Permission name constants for this app, each prefixed with the package name.
 */
package com.lorvetra.iquiqueentumano;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorvetra.iquiqueentumano.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.lorvetra.iquiqueentumano.permission.MAPS_RECEIVE";
    }
}
