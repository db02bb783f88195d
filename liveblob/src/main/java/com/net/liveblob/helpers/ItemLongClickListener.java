/*
 * A long-click listener that passes all four item arguments to MainPlayer.onListItemLongClick and
 * returns its answer; true tells the AdapterView the long click was consumed and needs no further
 * handling.
 */
package com.net.liveblob.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onListItemLongClick. */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainPlayer owner;

    public ItemLongClickListener(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return owner.onListItemLongClick(parent, view, position, id);
    }
}
