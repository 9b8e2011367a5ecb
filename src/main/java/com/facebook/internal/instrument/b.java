/*
 * Declares an empty final class; it holds no state or behavior.
 */
package com.facebook.internal.instrument;

public final class b {
}
