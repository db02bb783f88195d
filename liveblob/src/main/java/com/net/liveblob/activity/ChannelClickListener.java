/*
 * Handles a tap on an entry of a channel choice dialog. It builds a new MediaItem that copies the
 * first six values from the captured item and takes the rest from the JSON object at the tapped
 * index of Main.channelList. The finished item is passed to Main through access$400.
 */
package com.net.liveblob.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.media.core.model.MediaItem;

import org.json.JSONException;

class ChannelClickListener implements DialogInterface.OnClickListener {
    final Main this$0;
    final MediaItem val$item;

    ChannelClickListener(final Main main, final MediaItem mediaItem) {
        this$0 = main;
        val$item = mediaItem;
    }

    /**
     * which is the index of the tapped dialog entry and is used directly as the index into
     * channelList, so the dialog entries must follow the same order as that array.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        Log.e("Main", "onClick: 874 Main.java");
        // If channelList has no object at that index or lacks any listed key, JSONException is
        // thrown. The stack trace is printed and nothing is passed on, so the tap has no further
        // effect.
        try {
            // The eighth argument is always an empty string; every other argument after the date
            // comes from a key of the tapped JSON object.
            MediaItem clickedItem = new MediaItem(
                    val$item.getNo(),
                    val$item.getName(),
                    val$item.getDescription(),
                    val$item.getCategory(),
                    val$item.getVisibility(),
                    val$item.getDate(),
                    this$0.channelList.getJSONObject(which).getString("content_stream"),
                    "",
                    this$0.channelList.getJSONObject(which).getString("H"),
                    this$0.channelList.getJSONObject(which).getString("I"),
                    this$0.channelList.getJSONObject(which).getString("J"),
                    this$0.channelList.getJSONObject(which).getString("K"),
                    this$0.channelList.getJSONObject(which).getString("L"),
                    this$0.channelList.getJSONObject(which).getString("M"),
                    this$0.channelList.getJSONObject(which).getString("R"),
                    this$0.channelList.getJSONObject(which).getString("N"),
                    this$0.channelList.getJSONObject(which).getString("O"));

            Main.access$400(this$0, clickedItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
