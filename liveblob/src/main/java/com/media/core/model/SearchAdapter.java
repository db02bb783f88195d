/*
 * Reuses the list adapter's full list and filter steps, but starts with an empty shown list and
 * clears back to one, so nothing appears before a search. The search filter matches names
 * case-insensitively with Locale.ROOT: "news" keeps "World News", and an empty query keeps every
 * item.
 */
package com.media.core.model;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The search results: the items whose name holds the query, empty until a search runs. */
public class SearchAdapter extends MediaListAdapter {
    public SearchAdapter(Context context, List<MediaItem> items) {
        super(context, items);
        shown = new ArrayList<>();
    }

    public void clearResults() {
        shown = new ArrayList<>();
        notifyDataSetChanged();
    }

    public Filter searchFilter() {
        return new ItemFilter() {
            @Override
            boolean keep(MediaItem item, String value) {
                return item.getName().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
        };
    }
}
