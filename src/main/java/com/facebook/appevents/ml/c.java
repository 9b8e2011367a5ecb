/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.facebook.appevents.ml;

public final class c {
}
