// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class n extends n_2 {
}
