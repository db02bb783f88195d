/*
 * A list item click listener that passes the adapter view, the clicked row view, its position and
 * its row id unchanged to MainPlayer.onListItemClick.
 */
package com.net.liveblob.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onListItemClick. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MainPlayer owner;

    public ItemClickListener(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onListItemClick(parent, view, position, id);
    }
}
