/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): ads never load and no callback is made. */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
