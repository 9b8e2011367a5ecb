/*
 * Declares a non-instantiable class containing only an empty nested interface.
 */
package com.facebook.applinks;

public class a {
    /**
     * Private, so no code outside this class can construct one.
     */
    private a() {}

    public interface a_2 {}
}
