/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.telrinia.clubmahindramobecollect;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telrinia.clubmahindramobecollect.permission.C2D_MESSAGE";
    }
}
