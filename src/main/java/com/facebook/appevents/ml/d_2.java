/*
 * Declares an empty final class; it holds no state or behavior.
 */
package com.facebook.appevents.ml;

public final class d_2 {
}
