// Stand-in for the Truecaller SDK v2 TrueError (com.truecaller.android.sdk).
package com.truecaller.android.sdk;

public class TrueError {
    /** The Truecaller app could not be started. */
    public static final int ERROR_TYPE_ACTIVITY_NOT_FOUND = 15;
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
