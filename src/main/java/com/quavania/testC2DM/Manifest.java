/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.quavania.testC2DM;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quavania.testC2DM.permission.C2D_MESSAGE";
    }
}
