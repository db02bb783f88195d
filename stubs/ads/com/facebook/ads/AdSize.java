/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load and no callback is made. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
