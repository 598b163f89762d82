/*
 * Holds, as a string constant, the name of the app's C2D_MESSAGE permission.
 */
package com.rendatix.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rendatix.app.permission.C2D_MESSAGE";
    }
}
