/*
 * Activity for the media list screen. It keeps the shared device repository, categories, media
 * list and channel ids in static fields, takes swipe-to-refresh callbacks, and drives AppLovin
 * banner, interstitial and rewarded ads together with a consent check. The lifecycle callbacks and
 * most other methods are declared native and bound once when the class is loaded. The Java code
 * here is the listeners, which reach the activity's private state only through the static access$
 * methods. clickReceiver turns broadcast click and long-click events into calls on mediaList
 * items. A finished drag reorders mediaList in place, and a submitted search runs through the
 * SearchAdapter.
 */
package com.net.liveblob.activity;

import hooks.AdHook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings;
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.net.liveblob.R;
import com.net.liveblob.helpers.ConsentDoneCallback;
import com.net.liveblob.helpers.ConsentRetryRunnable;
import com.net.liveblob.helpers.ConsentUpdateRetryRunnable;
import com.media.core.model.Category;
import com.media.core.model.MediaListAdapter;
import com.media.core.model.MediaItem;
import com.media.core.model.SearchAdapter;
import com.media.playback.AdReq;
import com.welvania.iptv.repository.DeviceRepository;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

import org.json.JSONArray;

public class Main extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "Main";

    public static DeviceRepository deviceRepo;
    public static List<Category> categories;
    /**
     * Static and shared: clickReceiver and MediaDragListener both index it by position, so
     * broadcast positions and drag positions must refer to this list's order.
     */
    public static List<MediaItem> mediaList;
    public static List<String> channelIds;
    public static Socket socket;
    public static long lastUpdateTime;

    private MediaListAdapter mediaAdapter;
    private SearchAdapter searchAdapter;
    private String searchQuery = "";
    private String selectedChannelId = "0";

    private boolean isLoading = false;

    private int interstitialCounter;

    private MediaItem pendingChannel = null;
    private List<String> favoriteIds = new ArrayList<>();
    private ArrayList<Pair<Long, String>> recentPlays = new ArrayList<>();
    private boolean isDragging = false;

    // views
    private SwipeRefreshLayout swipeRefresh;
    private View bannerView;
    private MenuItem searchMenuItem;
    private MenuItem sortMenuItem;
    private DragListView dragListView;
    private ListView listView;
    private TextView emptyText;
    private ImageButton favoriteButton, visibilityButton, shareButton, settingsButton;

    // applovin ads
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private int retryAttempt;
    private MaxAdView adView;
    private MaxAdPlacerSettings settings;
    private MaxRecyclerAdapter adAdapter;

    private boolean isPremium = false;
    private SharedPreferences prefs;
    private boolean isInterstitialReady = false;
    private int adPlayCount = 0;
    private boolean isConsentShown = false;
    private boolean isConsentRequested = false;
    private Handler adRetryHandler;
    private ConsentInformation consentInfo;

    private String selectedUrl, selectedTitle, selectedDescription;
    private String currentUrl, currentTitle;
    private long lastAdTime;
    private int interstitialInterval;
    private boolean isVerifyingFingerPrint = false;

    /**
     * Expects the extra "onItem" to be "Clicked" or "LongClicked" and the extra "position" to
     * index mediaList; any other action string falls through the switch unhandled.
     */
    BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("onItem");
            // A missing position extra defaults to 0, so such an intent targets the first item.
            int position = intent.getIntExtra("position", 0);
            // Returns early when no action is given or the position is past the end. For example,
            // position 5 with 5 items returns, while position 4 reaches the switch.
            if (action == null || position >= mediaList.size()) return;
            switch (action) {
                case "Clicked":
                    m13631a(mediaList.get(position));
                    break;

                case "LongClicked":
                    m13640b(mediaList.get(position));
                    break;
            }
        }
    };

    // banner layout container
    private RelativeLayout banner_ad_layout;

    // Channel items list
    JSONArray channelList;

    static {
        // binds the native method bodies of this class
        DtcLoader.registerNativesForClass(5, Main.class);
        // Runs once per class load, right after the natives are bound and before any Main instance
        // exists.
        Hidden0.special_clinit_5_00(Main.class);
    }

    /**
     * Returns the MaxAdView that BannerAdViewListener attaches to the banner container and
     * BannerAdListener checks for null before a retry.
     */
    static native MaxAdView access$000(Main p0);

    /**
     * Returns the RelativeLayout that holds the banner; both banner listeners switch its
     * visibility.
     */
    static native RelativeLayout access$100(Main p0);

    /**
     * Returns the ConsentInformation that ConsentListener queries for location and ad providers
     * and updates with a status.
     */
    static native ConsentInformation access$1000(Main p0);

    static native Handler access$1100(Main p0);

    /**
     * Takes a new Handler; BannerAdListener stores one here on each failed load and reads it back
     * through access$1100 to post the retry.
     */
    static native Handler access$1102(Main p0, Handler p1);

    /**
     * Sets the boolean that InterstitialAdListener writes on load and after an ad is hidden.
     */
    static native boolean access$1202(Main p0, boolean p1);

    static native MediaItem access$1300(Main p0);

    /**
     * Takes the channel to keep pending; InterstitialAdListener passes null after opening it, and
     * access$1300 reads it.
     */
    static native MediaItem access$1302(Main p0, MediaItem p1);

    /**
     * Returns the interstitial ad; the listeners fetch it right before AdHook.trigger.
     */
    static native MaxInterstitialAd access$200(Main p0);

    static native int access$302(Main p0, int p1);

    static native void access$400(Main p0, MediaItem p1);

    static native int access$500(Main p0);

    static native int access$502(Main p0, int p1);

    /**
     * RewardedAdListener calls this on each failed load, reads access$500 for its back-off
     * exponent, and calls access$502 with 0 after a successful load.
     */
    static native int access$508(Main p0);

    static native MaxRewardedAd access$600(Main p0);

    /**
     * Returns the menu item that SearchExpandListener hides while search is open.
     */
    static native MenuItem access$700(Main p0);

    static native String access$800(Main p0);

    static native String access$802(Main p0, String p1);

    /**
     * Returns the SearchAdapter whose results SearchQueryListener clears and filters.
     */
    static native SearchAdapter access$900(Main p0);

    private native void m13594B();

    private native void m13596D();

    private native void m13597E();

    private native void m13598F();

    private native void m13599G();

    private native void m13600H();

    private native void m13601I();

    private native void m13606a(boolean p0);

    private native void m13613d(MediaItem p0);

    private native void m13622w();

    private native void m13623x();

    private native void m13624y();

    private native void m13625z();

    public native void FavoriteButton(View p0);

    public native void VisibilityButton(View p0);

    native void createRewardedAd();

    /**
     * ConsentListener's retry methods call this only while the activity is not finishing.
     */
    public native void m13593A();

    /**
     * ConsentListener calls this when the location is outside the EEA, when the status is already
     * known, and from its message handler.
     */
    public native void m13595C();

    /**
     * InterstitialAdListener calls this with the pending channel once a closed interstitial has
     * been handled.
     */
    public native void m13611c(MediaItem p0);

    public native void m13626a(DialogInterface p0, int p1);

    public native void m13627a(Message p0, MediaItem p1);

    public native void m13628a(View p0);

    public native void m13629a(View p0, boolean p1);

    public native void m13630a(AdapterView p0, View p1, int p2, long p3);

    /**
     * clickReceiver calls this for a "Clicked" broadcast with the item at the broadcast position.
     */
    public native void m13631a(MediaItem p0);

    public native void m13632a(MediaItem p0, String p1, String p2, String p3, String p4, DialogInterface p5, int p6);

    public native void m13633a(String p0, String p1);

    public native void m13634a(String p0, String p1, View p2);

    public native void m13635a(Object[] p0);

    public native boolean m13636a(MediaItem p0, Message p1);

    public native void m13637b(DialogInterface p0, int p1);

    public native void m13638b(Message p0, MediaItem p1);

    public native void m13639b(View p0);

    /**
     * clickReceiver calls this for a "LongClicked" broadcast with the item at the broadcast
     * position.
     */
    public native void m13640b(MediaItem p0);

    public native void m13641b(Object[] p0);

    public native boolean m13642b(MediaItem p0, Message p1);

    public native void m13643c(View p0);

    public native void m13644c(Object[] p0);

    public native void m13645d(View p0);

    public native void m13646d(Object[] p0);

    public native void m13647e(View p0);

    public native void m13648e(Object[] p0);

    public native void m13649o();

    public native void m13650p();

    public native void m13651q();

    public native void m13652r();

    public native void m13653s();

    public native void m13654t();

    public native void m13655u();

    public native void m13656v();

    @Override
    public native void onBackPressed();

    @Override
    public native void onConfigurationChanged(Configuration p0);

    @Override
    protected native void onCreate(Bundle p0);

    @Override
    public native boolean onCreateOptionsMenu(Menu p0);

    @Override
    protected native void onDestroy();

    @Override
    public native boolean onKeyDown(int p0, KeyEvent p1);

    @Override
    public native boolean onOptionsItemSelected(MenuItem p0);

    @Override
    public native void onRefresh();

    @Override
    public native void onResume();

    /**
     * Keeps mediaList in the order shown after a drag by moving one element and shifting every
     * element between the two positions by one place.
     */
    class MediaDragListener extends DragListView.DragListListenerAdapter {
        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragEnded(int fromPosition, int toPosition) {
            // Equal positions mean the item was dropped where it started, so the list is left as
            // it is.
            if (fromPosition != toPosition) {
                // save the media
                MediaItem movedMedia = mediaList.get(fromPosition);
                // update the list
                if (fromPosition > toPosition) {
                    // Moving up, each item from toPosition to fromPosition-1 shifts one place
                    // down. For example, from 4 to 1 copies 3 to 4, 2 to 3 and 1 to 2, then the
                    // saved item goes to 1.
                    for (int i = fromPosition; i > toPosition; i--) {
                        mediaList.set(i, mediaList.get(i - 1));
                    }
                } else {
                    // Moving down, for example from 1 to 4 copies 2 to 1, 3 to 2 and 4 to 3, then
                    // the saved item lands at 4.
                    for (int i = fromPosition; i < toPosition; i++) {
                        mediaList.set(i, mediaList.get(i + 1));
                    }
                }
                // add the saved item to the list
                mediaList.set(toPosition, movedMedia);
            }
        }
    }

    /**
     * Only a submitted query starts a search; changes while typing return false and do nothing.
     */
    class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Stores the query through access$802, clears the adapter's old results, then filters
            // on the value read back through access$800.
            Main.access$802(Main.this, query);
            Main.access$900(Main.this).clearResults();
            Main.access$900(Main.this).searchFilter().filter(Main.access$800(Main.this));
            // Returning false lets the SearchView still perform its default submit action.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    /**
     * Draws the floating row during a drag by copying the pressed row's two images and five texts
     * into the drag view.
     */
    private static class ChannelDragItem extends DragItem {
        private boolean isDarkTheme;

        ChannelDragItem(Context context, int layoutId, boolean isDarkTheme) {
            super(context, layoutId);
            this.isDarkTheme = isDarkTheme;
        }

        // adjust drag item
        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Both logo views must carry their drawable resource id as an Integer tag. A missing
            // tag throws NullPointerException on unboxing, and a tag of another type throws
            // ClassCastException.
            int dg = (int) clickedView.findViewById(R.id.DragLogo).getTag();
            int ml = (int) clickedView.findViewById(R.id.MediaLogo).getTag();
            String Media_No = ((TextView) clickedView.findViewById(R.id.MediaNo)).getText().toString();
            String MediaName = ((TextView) clickedView.findViewById(R.id.MediaName)).getText().toString();
            String Des = ((TextView) clickedView.findViewById(R.id.Description)).getText().toString();
            String MediaDate = ((TextView) clickedView.findViewById(R.id.MediaDate)).getText().toString();
            String MediaUrl = ((TextView) clickedView.findViewById(R.id.MediaUrl)).getText().toString();

            ((ImageView) dragView.findViewById(R.id.DragLogo)).setImageResource(dg);
            ((ImageView) dragView.findViewById(R.id.MediaLogo)).setImageResource(ml);
            ((TextView) dragView.findViewById(R.id.MediaNo)).setText(Media_No);
            ((TextView) dragView.findViewById(R.id.MediaName)).setText(MediaName);
            ((TextView) dragView.findViewById(R.id.Description)).setText(Des);
            ((TextView) dragView.findViewById(R.id.MediaDate)).setText(MediaDate);
            ((TextView) dragView.findViewById(R.id.MediaUrl)).setText(MediaUrl);

            // The background colour comes only from the theme flag given at construction, not from
            // the pressed row.
            if (isDarkTheme) {
                dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.colorDark));
            } else {
                dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.colorLight));
            }
        }
    }

    // Banner ad listener
    public class BannerAdListener extends AdListener {

        /**
         * Each load failure stores a new Handler through access$1102 and posts a retry 60 seconds
         * later. A later failure replaces the stored Handler, but retries already posted on the
         * earlier one still run.
         */
        @Override
        public void onAdFailedToLoad(final int errorCode) {
            super.onAdFailedToLoad(errorCode);

            // Hata oluştuğunda 1 dakika sonra tekrar dene
            Main.access$1102(Main.this, new Handler());
            Main.access$1100(Main.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryBannerLoad();
                }
            }, 60000L); // 60000 ms = 1 dakika
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Main.access$100(Main.this).setVisibility(View.VISIBLE);
        }

        public void retryBannerLoad() {
            // Does nothing while access$000 returns null, so a retry before the MaxAdView exists
            // is skipped.
            if (Main.access$000(Main.this) != null) {
                Main.access$000(Main.this);
                AdHook.trigger();
            }
        }

    }

    /**
     * Tracks interstitial readiness through access$1202 and, after an ad closes, opens the channel
     * that was held back for it.
     */
    class InterstitialAdListener implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Main.access$1202(Main.this, true);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // The ad is fetched and AdHook.trigger runs before the ready flag is cleared.
            Main.access$200(Main.this);
            AdHook.trigger();
            // Only when an interstitial exists is the flag cleared and the pending channel opened.
            if (Main.access$200(Main.this) != null) {
                Main.access$1202(Main.this, false);
                // open the channel that waited for the ad
                if (Main.access$1300(Main.this) != null) {
                    Main.this.m13611c(Main.access$1300(Main.this));
                    // Clearing the pending channel after opening it keeps the next closed ad from
                    // opening the same channel again.
                    Main.access$1302(Main.this, null);
                }
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Main.access$1202(Main.this, true);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }
    }

    /**
     * Hides the menu item from access$700 while the search view is expanded and shows it again on
     * collapse. Returning true lets the expand or collapse go ahead.
     */
    class SearchExpandListener implements MenuItem.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            Main.access$700(Main.this).setVisible(true);
            return true;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            Main.access$700(Main.this).setVisible(false);
            return true;
        }
    }

    public class ConsentListener implements ConsentInfoUpdateListener {

        /**
         * Both retry methods restart the consent request through m13593A only while the activity
         * is not finishing, so a delayed retry that fires after the activity closes does nothing.
         */
        public void retryConsentUpdate() {
            if (!Main.this.isFinishing()) {
                Main.this.m13593A();
            }
        }

        public void retryConsentShow() {
            if (!Main.this.isFinishing()) {
                Main.this.m13593A();
            }
        }

        public ConsentListener() {
        }

        public void onConsentInfoUpdated(ConsentStatus consentStatus) {

            // When the request location is known to be outside the EEA, the status is set to
            // UNKNOWN and m13595C runs without asking the user.
            if (!Main.access$1000(Main.this).isRequestLocationInEeaOrUnknown()) {
                Main.access$1000(Main.this).setConsentStatus(ConsentStatus.UNKNOWN);
                Main.this.m13595C();
                return;
            }

            // Only an UNKNOWN status inside the EEA leads to a consent request; any other status
            // goes straight to m13595C.
            if (consentStatus == ConsentStatus.UNKNOWN) {
                if (Main.this.isFinishing()) { // Activity kapalıysa işlemi kes
                    return;
                }
                List<AdProvider> adProviders = Main.access$1000(Main.this).getAdProviders();
                // With no ad provider list, the whole update is retried 10 seconds later through
                // ConsentRetryRunnable.
                if (adProviders != null) {
                    AdReq.requestConsent(Main.this, adProviders, Main.access$1000(Main.this), new ConsentDoneCallback(this));
                } else {
                    new Handler().postDelayed(new ConsentRetryRunnable(this), 10000L); // 10 saniye sonra
                }
            } else {
                Main.this.m13595C();
            }
        }

        public void onFailedToUpdateConsentInfo(String errorDescription) {
            // Each failure schedules another attempt 10 seconds later; nothing here counts or
            // stops the retries.
            new Handler().postDelayed(new ConsentUpdateRetryRunnable(this), 10000L); // 10 saniye sonra
        }

        /**
         * Always returns false, so the Message is reported as not handled after m13595C runs.
         */
        public boolean handleMessage(Message message) {
            Main.this.m13595C();
            return false;
        }
    }
}
