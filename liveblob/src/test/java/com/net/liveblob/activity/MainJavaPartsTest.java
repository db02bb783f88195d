/*
 * Tests two pieces of Main's Java code without starting the activity. The drag listener reorders
 * the static Main.mediaList when a drag ends, and the drag item fills the floating drag view from
 * a list row. Items differ only by their number, so the list order can be read back as a list of
 * numbers, and each text on a bound view can be traced back to the row it came from.
 */
package com.net.liveblob.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.media.core.model.MediaItem;
import com.media.core.model.MediaListAdapter;
import com.net.liveblob.R;
import com.woxthebox.draglistview.DragItem;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainJavaPartsTest {
    private static MediaItem item(String no) {
        // The number goes into the name, description, date and URL, so every copied text shows
        // which row it came from.
        return new MediaItem(no, "Name" + no, "About " + no, "1", "1", "2026-01-0" + no, "http://host/" + no, "",
                "mainplayer", "", "true", "", "", "", "", "", "");
    }

    /**
     * Reads the shared static list back as its item numbers, in list order.
     */
    private static List<String> order() {
        List<String> numbers = new ArrayList<>();
        for (MediaItem each : Main.mediaList) {
            numbers.add(each.getNo());
        }
        return numbers;
    }

    @Test
    public void dragEndMovesTheItemWithinTheList() {
        Main.mediaList = new ArrayList<>(Arrays.asList(item("1"), item("2"), item("3"), item("4")));
        Main.MediaDragListener listener = new Main().new MediaDragListener();
        // The asserts match remove then insert: from [1,2,3,4], removing index 0 leaves [2,3,4],
        // and inserting "1" at index 2 gives [2,3,1,4].
        listener.onItemDragEnded(0, 2);
        assertEquals(Arrays.asList("2", "3", "1", "4"), order());
        // A move toward the front: from [2,3,1,4], removing index 3 leaves [2,3,1], and inserting
        // "4" at index 1 gives [2,4,3,1].
        listener.onItemDragEnded(3, 1);
        assertEquals(Arrays.asList("2", "4", "3", "1"), order());
        // Equal from and to positions must leave the order unchanged.
        listener.onItemDragEnded(2, 2);
        assertEquals(Arrays.asList("2", "4", "3", "1"), order());
    }

    @Test
    public void theDragViewCopiesTheRowAndTheThemeColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new MediaListAdapter(activity, Arrays.asList(item("5"))).getView(0, null, null);
        // ChannelDragItem is private to Main, so it is found by its binary name and built through
        // its (Context, int, boolean) constructor, opened by reflection.
        Constructor<?> make = Class.forName(Main.class.getName() + "$ChannelDragItem").getDeclaredConstructor(android.content.Context.class, int.class, boolean.class);
        make.setAccessible(true);
        DragItem dragItem = (DragItem) make.newInstance(activity, R.layout.item_media, true);
        View dragView = LayoutInflater.from(activity).inflate(R.layout.item_media, null);
        // Copies the four texts from the adapter's row into the drag view and gives the drag
        // view's item_layout the colorDark background, as the asserts below check.
        dragItem.onBindDragView(row, dragView);
        assertEquals("5", ((TextView) dragView.findViewById(R.id.MediaNo)).getText().toString());
        assertEquals("Name5", ((TextView) dragView.findViewById(R.id.MediaName)).getText().toString());
        assertEquals("About 5", ((TextView) dragView.findViewById(R.id.Description)).getText().toString());
        assertEquals("http://host/5", ((TextView) dragView.findViewById(R.id.MediaUrl)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorDark),
                ((ColorDrawable) dragView.findViewById(R.id.item_layout).getBackground()).getColor());
    }
}
