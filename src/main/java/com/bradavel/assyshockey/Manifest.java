package com.bradavel.assyshockey;

/** Application-specific resources which should be shared with other applications */
public final class Manifest {
    /**
     * Full name of the app's cloud-to-device messaging permission, prefixed with its package.
     */
    public static final class permission {
        /**
         * permission for cloud to device messaging
         */
        public static final String C2D_MESSAGE="com.bradavel.assyshockey.permission.C2D_MESSAGE";
    }
}
