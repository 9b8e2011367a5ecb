/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.facebook.internal;

public final class i0 {
}
