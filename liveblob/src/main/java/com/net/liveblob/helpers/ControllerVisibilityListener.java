/*
 * An ExoPlayer control-view listener that hands each new visibility value, a View constant such as
 * VISIBLE or GONE, to onControllerVisibilityChanged on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onControllerVisibilityChanged. */
public class ControllerVisibilityListener implements PlayerControlView.VisibilityListener {
    private final MainPlayer owner;

    public ControllerVisibilityListener(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        owner.onControllerVisibilityChanged(visibility);
    }
}
