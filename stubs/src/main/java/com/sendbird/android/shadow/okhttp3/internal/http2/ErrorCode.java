// Stands in for the SendBird v3 SDK's bundled copy of okhttp (in-memory, no server): an HTTP/2 error code, only named as a type.
package com.sendbird.android.shadow.okhttp3.internal.http2;

public final class ErrorCode {
}
