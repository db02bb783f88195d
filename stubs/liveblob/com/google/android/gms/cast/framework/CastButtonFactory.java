/* Stand-in for Google Cast (a device, not rebuilt): no cast device is ever found. */
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    /** No cast device can be found, so the button gets no route selector and stays hidden. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
