/* Stand-in for Google Cast (a device, not rebuilt): no cast device is ever found. */
package com.google.android.exoplayer2.ext.cast;

public class CastPlayer {
}
