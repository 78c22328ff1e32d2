/*
 * Exposes the C2D_MESSAGE permission name as a constant string for code that needs it.
 */
package com.dev.puer.vk_guests;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dev.puer.vk_guests.permission.C2D_MESSAGE";
    }
}
