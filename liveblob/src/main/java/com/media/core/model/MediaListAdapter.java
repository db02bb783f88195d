/*
 * Feeds an AdapterView with channel rows, keeping the full list apart from the list of rows shown.
 * Each filter uses android.widget.Filter's two steps. performFiltering builds a new list from the
 * full list off the main thread. publishResults then swaps it in as the shown list and notifies
 * the view on the main thread. Because filters always start from the full list, a second filter
 * replaces the first rather than narrowing it.
 */
package com.media.core.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.liveblob.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list. It shows the list it was given, or what one of its filters (all, a category,
 * the favourites) kept of it.
 */
public class MediaListAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * Never reassigned; every filter reads from this list, not from shown.
     */
    protected final List<MediaItem> items;
    /**
     * Starts as the same list object as items, so until a filter publishes, getCount and getItem
     * read the full list directly.
     */
    protected List<MediaItem> shown;
    private List<String> favorites = new ArrayList<>();

    public MediaListAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
        this.shown = items;
    }

    public void setFavorites(List<String> favorites) {
        // Takes a copy, so later changes to the caller's list do nothing until the next call. It
        // does not notify the view, so heart icons change only when rows are next drawn.
        this.favorites = new ArrayList<>(favorites);
    }

    public void resetFilters() {
        shown = items;
        notifyDataSetChanged();
    }

    /** Keeps the items of the category whose number the filter is given. */
    public Filter getCategoryFilter() {
        return new ItemFilter() {
            @Override
            boolean keep(MediaItem item, String value) {
                // Exact match on the category number, so "0" keeps only items whose category is
                // literally "0"; all channels come from getAllFilter.
                return value.equals(item.getCategory());
            }
        };
    }

    public Filter getAllFilter() {
        return new ItemFilter() {
            @Override
            boolean keep(MediaItem item, String value) {
                return true;
            }
        };
    }

    public Filter getFavoriteFilter() {
        return new ItemFilter() {
            @Override
            boolean keep(MediaItem item, String value) {
                // Ignores the value and reads the favourites when filtering runs, not when this
                // filter was made.
                return favorites.contains(item.getNo());
            }
        };
    }

    abstract class ItemFilter extends Filter {
        abstract boolean keep(MediaItem item, String value);

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<MediaItem> kept = new ArrayList<>();
            for (MediaItem item : new ArrayList<>(items)) {
                // String.valueOf turns a null constraint into the text "null", which is then
                // compared like any other value.
                if (keep(item, String.valueOf(constraint))) {
                    kept.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The new list replaces shown, so the positions that getItem sees change with it.
            shown = (List<MediaItem>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so the same channel gets another id after a filter
        // changes what is shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every view in the row is set below each time, so nothing from
        // the previous item stays.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_media, parent, false);
        MediaItem item = getItem(position);
        ((TextView) row.findViewById(R.id.MediaNo)).setText(item.getNo());
        ((TextView) row.findViewById(R.id.MediaName)).setText(item.getName());
        ((TextView) row.findViewById(R.id.Description)).setText(item.getDescription());
        ((TextView) row.findViewById(R.id.MediaDate)).setText(item.getDate());
        ((TextView) row.findViewById(R.id.MediaUrl)).setText(item.getUrl());
        ImageView logo = row.findViewById(R.id.MediaLogo);
        // The default icon and its resource id as tag are set before any load. A recycled row
        // therefore never keeps the previous channel's logo while the new one loads, or when there
        // is none.
        logo.setImageResource(R.drawable.ic_launcher);
        logo.setTag(R.drawable.ic_launcher);
        // Loads only when the image loader has been initialised and the url is non-empty;
        // otherwise the default icon stays.
        if (ImageLoader.getInstance().isInited() && item.getLogoUrl() != null && !item.getLogoUrl().equals("")) {
            ImageLoader.getInstance().displayImage(item.getLogoUrl(), logo);
        }
        // A favourite number gets the filled heart and any other number the outline; the chosen id
        // is also kept as the tag.
        int favorite = favorites.contains(item.getNo()) ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp;
        ImageView dragLogo = row.findViewById(R.id.DragLogo);
        dragLogo.setImageResource(favorite);
        dragLogo.setTag(favorite);
        return row;
    }
}
