/* Stand-in for Google Cast (a device, not rebuilt): no cast device is ever found. */
package com.google.android.gms.cast.framework;

public class CastContext {
}
