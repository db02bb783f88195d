/*
 * Full-screen video player activity that plays one item from a shared media list with ExoPlayer
 * and lets the user browse, filter and switch items without leaving the screen. Items are copied
 * from Main's static lists and pruned to playable player types. They are shown through a
 * MediaListAdapter whose all, category and favorite filters define what currentIndex points into.
 * A chosen item goes through playWithAdCheck, which may show an interstitial first, then playItem,
 * which hands the item's fields to MediaOpener; handleMediaMessage takes a resolved URL from a
 * Message and prepares the player with it. Touch gestures, remote and media keys, and on-screen
 * buttons drive the menus, volume, brightness and navigation, while a phone-state receiver pauses
 * playback during calls and a player listener retries errors and sends play, fail and watch-time
 * reports.
 */
package com.net.liveblob.playertype;

import hooks.AdHook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GestureDetectorCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.net.liveblob.App;
import com.net.liveblob.R;
import com.net.liveblob.activity.Main;
import com.net.liveblob.helpers.ItemLongClickListener;
import com.net.liveblob.helpers.MediaLoadCallback;
import com.net.liveblob.helpers.ItemClickListener;
import com.net.liveblob.helpers.ControllerVisibilityListener;
import com.net.liveblob.helpers.MenuOptionListener;
import com.net.liveblob.helpers.CategoryDialogListener;
import com.net.liveblob.helpers.OverlayPermissionListener;
import com.net.liveblob.helpers.PopupStartTask;
import com.net.liveblob.helpers.AdWaitDismissTask;
import com.net.liveblob.helpers.ExitResetTask;
import com.net.liveblob.helpers.FooterHideTask;
import com.net.liveblob.helpers.FooterUpdateTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.media.core.model.Category;
import com.media.core.model.MediaItem;
import com.media.core.model.MediaListAdapter;
import com.media.playback.AdReq;
import com.media.playback.AppUtils;
import com.media.playback.MediaOpener;
import com.media.playback.ServerReporter;
import com.media.playback.SleepModeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPlayer extends Activity implements
		GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener
{
	private static final String TAG = "MainPlayer";
	private RelativeLayout banner_layout;
	private MaxAdView adView;
	private MaxInterstitialAd interstitialAd;
	private TextView statusBar;
	private ProgressBar progressBar;
	private SimpleExoPlayer player;
	private PlayerView playerView;
	private MediaListAdapter mediaAdapter;
	/**
	 * Working copy of the shared list; filterPlayableList removes entries from it, so
	 * Main.mediaList itself is left untouched.
	 */
	private List<MediaItem> mediaItems = new ArrayList<>(Main.mediaList);
	/**
	 * Working copy of the shared categories; CategoryButton drops hidden ones from it, so dialog
	 * positions line up with this list.
	 */
	private List<Category> categories = new ArrayList<>(Main.categories);
	/**
	 * Item numbers marked as favorite, loaded from the "Favorites" JSON array in prefs and written
	 * back whole by menuFavorite.
	 */
	private List<String> favoriteNos = new ArrayList<>();
	/**
	 * Position in the adapter's current filtered view, not in mediaItems; it is set to -1 after a
	 * filter change so the next Right or Left press wraps to the first or last entry.
	 */
	private int currentIndex = 0;
	private ListView mediaListView;
	private RelativeLayout leftLayout, rightLayout, topMenuLayout, subMenuLayout, footerLayout;
	private ImageView footerMediaLogo;
	private TextView footerMediaName, footerDescription;
	private Button categoryButton;
	private ImageButton favoriteButton, controlButton;
	/**
	 * targetVolume is the last level this activity set on the music stream, and menuMute restores
	 * it when unmuting; maxVolume caps the up steps.
	 */
	private int currentVolume, maxVolume, targetVolume;
	/**
	 * Raw Y of the last point at which onScroll applied a step, so each step needs a fresh
	 * dividerPx of travel.
	 */
	private float lastTouchY;
	private AudioManager audioManager;
	/**
	 * resumeOnForeground is true only while the player is READY with playWhenReady off, so
	 * onResume restarts exactly the playback that onPause interrupted.
	 */
	private boolean isPaused = false, hasStartedPlaying = false, resumeOnForeground = false;
	/**
	 * Screen brightness as a percentage, kept between 10 and 100 by onScroll and written to the
	 * window as a fraction from 0.1 to 1.0.
	 */
	private float brightness = 100.0f;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Cycles 0 to 4 and is passed directly as the PlayerView resize mode.
	 */
	private int screenModeIndex = 0;
	private String mMediaType, headers, mUserAgent, mNo, mName, mUrl, playerControl;
	private boolean isMuted = false, exitPending = false, categoryFilterActive = false, favoriteFilterActive = false, useDarkTheme = false;
	/**
	 * adCounter counts plays left before the next interstitial, restarting from adInterval;
	 * adTimeout is the number of seconds added to Main.lastUpdateTime after an ad is shown;
	 * playbackErrorCount counts consecutive player errors.
	 */
	private int adInterval, adCounter, adTimeout, playbackErrorCount = 0;
	/**
	 * Epoch seconds when the current item first reached READY while playing; 0 means no watch
	 * session is open.
	 */
	private long watchStartTime = 0;
	private GestureDetectorCompat gestureDetector;
	private MediaRouteButton mediaRouteButton;
	private SharedPreferences prefs;
	/**
	 * Accumulated system UI visibility flags, changed bit by bit by hideSystemUI and showSystemUI.
	 */
	private int uiVisibilityFlags;
	private CastContext mCastContext;
	private CastPlayer castPlayer;
	private boolean bannerEnabled, interstitialEnabled;
	private String bannerUnitId, interstitialUnitId;
	/**
	 * Static so that duplicate phone-state broadcasts are ignored across instances; onDestroy
	 * resets it.
	 */
	private static String lastCallState;
	private Handler uiHandler;
	/**
	 * The pending task that hides the footer; kept so that a newer showFooter or hideFooter can
	 * cancel it.
	 */
	private Runnable hideFooterTask;
	/**
	 * Created only when a banner load fails, so that configuration changes and onDestroy can
	 * cancel the pending retry.
	 */
	private Handler bannerRetryHandler;
	/**
	 * Digits typed on the remote, collected into one index; cleared by hideFooter and playItem.
	 */
	private String numberInput = "";
	/**
	 * Number of the last item reported to the server, so each item gets one "ok" report per start
	 * rather than one per READY event.
	 */
	private String lastReportedNo = "0";
	/**
	 * "0" stands for the all-items category; any other value is passed to the adapter's category
	 * filter.
	 */
	private String selectedCategoryNo = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prefs = this.getSharedPreferences("DB", Context.MODE_PRIVATE);
		// The night mode is applied before setContentView, so the layout inflates with the chosen
		// theme.
		useDarkTheme = !!prefs.getBoolean("UseDarkTheme", false);
		if (useDarkTheme)
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		setContentView(R.layout.activity_player);

		AppUtils.setFullScreen(true, getWindow());
		AppUtils.enableImmersiveMode(getWindow());

		// Either preference locks the player to sensor landscape; otherwise the orientation
		// follows the manifest and the device.
		if (prefs.getBoolean("APP_SENSOR_LANDSCAPE", false) || prefs.getBoolean("PLAYER_SENSOR_LANDSCAPE", false))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		uiHandler = new Handler();

		String favoritesJson = prefs.getString("Favorites", "[]");
		try
		{
			// The favorites list is cleared before parsing; on malformed JSON the items read
			// before the error are kept and the rest are skipped.
			favoriteNos.clear();
			JSONArray jsonArray = new JSONArray(favoritesJson);
			for (int i = 0; i < jsonArray.length(); ++i)
			{
				favoriteNos.add(jsonArray.get(i).toString());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		if (audioManager != null)
		{
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// targetVolume starts at the current stream level, so an unmute before any volume
			// change restores that same level.
			targetVolume = currentVolume;
			if (targetVolume > maxVolume)
				targetVolume = maxVolume;
		}
		windowParams = getWindow().getAttributes();

		// App.InterstitialClick must be a decimal integer string, or Integer.parseInt throws here;
		// both the interval and the counter start at that value.
		adCounter = adInterval = Integer.parseInt(App.InterstitialClick);
		adTimeout = prefs.getInt("AdsTimeout", 0);

		bannerUnitId = getString(R.string.admob_bannerunitid2);
		bannerEnabled = prefs.getBoolean("AdMobBannerAds", false);
		interstitialUnitId = prefs.getString("AdMobInterstitialAdUnitId", getString(R.string.admob_interstitialunitid));
		interstitialEnabled = prefs.getBoolean("AdMobInterstitialAds", false);
		// initAds runs after the ad flags and ids are read from prefs, because showBannerAd and
		// loadInterstitialAd check bannerEnabled and interstitialEnabled.
		initAds();

		Intent intent = getIntent();
		mNo = intent.getStringExtra("MediaNo");
		mName = intent.getStringExtra("MediaName");
		mUrl = intent.getStringExtra("MediaUrl");
		mMediaType = intent.getStringExtra("MediaType");
		playerControl = intent.getStringExtra("PlayerControl");
		headers = intent.getStringExtra("Headers");
		mUserAgent = intent.getStringExtra("UserAgent");

		mediaAdapter = new MediaListAdapter(this, mediaItems);
		mediaAdapter.setFavorites(favoriteNos);

		footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
		footerMediaLogo = (ImageView) findViewById(R.id.footerMediaLogo);
		footerMediaName = (TextView) findViewById(R.id.footerMediaName);
		footerDescription = (TextView) findViewById(R.id.footerDescription);
		leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenuLayout);
		subMenuLayout = (RelativeLayout) findViewById(R.id.submenuLayout);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		statusBar = (TextView) findViewById(R.id.statusBar);
		playerView = (PlayerView) findViewById(R.id.playerView);
		playerView.requestFocus();
		playerView.setControllerVisibilityListener(new ControllerVisibilityListener(this));

		// The adaptive track selector and bandwidth meter let ExoPlayer switch between stream
		// variants as the measured bandwidth changes.
		player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory())).setBandwidthMeter(new DefaultBandwidthMeter.Builder(this).build()).build();
		player.addListener(new PlayerStateListener());

		// A non-positive timeout keeps the ExoPlayer controller on screen until it is hidden by
		// hand; onControllerVisibilityChanged turns it off again once it hides.
		playerView.setControllerShowTimeoutMs(-1);
		playerView.setPlayer(player);

		mediaListView = (ListView) findViewById(R.id.MediaList);
		mediaListView.setAdapter(mediaAdapter);
		categoryButton = (Button) findViewById(R.id.CategoryButton);
		favoriteButton = (ImageButton) findViewById(R.id.menuFavorite);
		controlButton = (ImageButton) findViewById(R.id.ControlButton);
		// The heart icon reflects whether the item passed in the intent is already a favorite.
		if (favoriteNos.contains(mNo))
			favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
		else
			favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);

		// Starts preparing the item passed in the intent, using its URL, type, headers and user
		// agent, before the list UI is wired up.
		AdReq.preparePlayer(this, player, mUrl, mMediaType, headers, mUserAgent, "true");

		// The activity itself handles both the plain and the double-tap gesture callbacks;
		// onTouchEvent feeds it every touch.
		gestureDetector = new GestureDetectorCompat(this, this);
		gestureDetector.setOnDoubleTapListener(this);
		if (!isPortrait())
			hideSystemUI();

		mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
		CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);

		// Call-state broadcasts go to phoneStateReceiver, which is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStateReceiver, filter);

		mediaListView.setOnItemClickListener(new ItemClickListener(this));
		mediaListView.setOnItemLongClickListener(new ItemLongClickListener(this));

		// Must run after mediaListView is found, because it selects the starting item in the list.
		filterPlayableList();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// isPaused stops the phone-state receiver from restarting playback while the activity is
		// in the background.
		this.isPaused = true;
		if (player != null && player.getPlayWhenReady())
			player.setPlayWhenReady(false);
		hideFooter();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.isPaused = false;
		// Only resumes when the pause left the player READY; after an error or an ended stream the
		// flag is false and playback stays stopped.
		if (player != null && resumeOnForeground)
			player.setPlayWhenReady(true);
	}

	private void hideSystemUI()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// Flags are OR-ed into the stored value, so other bits set earlier survive.
			uiVisibilityFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			uiVisibilityFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			playerView.setSystemUiVisibility(uiVisibilityFlags);
		}
	}

	private void showSystemUI()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// Only the fullscreen and hide-navigation bits are cleared; any other bits in
			// uiVisibilityFlags remain.
			uiVisibilityFlags &= (int) ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			uiVisibilityFlags &= (int) ~View.SYSTEM_UI_FLAG_FULLSCREEN;
			playerView.setSystemUiVisibility(uiVisibilityFlags);
		}
	}

	private boolean isPortrait()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private void hideMenus()
	{
		// System bars come back hidden only in landscape; in portrait they stay visible.
		if (!isPortrait())
			hideSystemUI();
		leftLayout.setVisibility(View.INVISIBLE);
		rightLayout.setVisibility(View.INVISIBLE);
		topMenuLayout.setVisibility(View.INVISIBLE);
		subMenuLayout.setVisibility(View.INVISIBLE);
		// In portrait the banner stays on screen; in landscape it only shows with the menus.
		if (banner_layout != null && !isPortrait())
			banner_layout.setVisibility(View.GONE);
	}

	private void showMenus()
	{
		showSystemUI();
		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		topMenuLayout.setVisibility(View.VISIBLE);
		subMenuLayout.setVisibility(View.VISIBLE);
		// Reuses an existing banner view if there is one; otherwise creates one, which only
		// happens when banners are enabled.
		if (banner_layout != null && adView != null)
			banner_layout.setVisibility(View.VISIBLE);
		else if (bannerEnabled)
			showBannerAd();
	}

	/**
	 * Public so that the controller visibility helper can call it; when the ExoPlayer controller
	 * hides, the side menus return and the controller is disabled, so menuControlBar is needed to
	 * show it again.
	 */
	public void onControllerVisibilityChanged(int visibility)
	{
		if (visibility != View.VISIBLE)
		{
			showMenus();
			playerView.setUseController(false);
		}
	}

	private void setResizeMode(int index)
	{
		// index is the ExoPlayer resize mode constant, 0 to 4: fit, fixed width, fixed height,
		// fill and zoom.
		playerView.setResizeMode(index);
	}

	private void initAds()
	{
		// Banners start only in portrait; in landscape they are created on demand when the menus
		// open.
		if (isPortrait())
			showBannerAd();
		loadInterstitialAd();
	}

	private void showBannerAd()
	{
		// Each call below creates a new MaxAdView and adds it to the layout, so callers check
		// adView first to reuse an existing one.
		if (!bannerEnabled)
			return;

		banner_layout = (RelativeLayout) findViewById(R.id.adMobView);
		adView = new MaxAdView(App.BannerKey, this);
		adView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(final MaxAd maxad) {
				// The layout is made visible only after the ad has loaded, so an empty banner area
				// is never shown.
				banner_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdDisplayed(final MaxAd maxad) {
			}
			@Override
			public void onAdHidden(final MaxAd maxad) {
			}
			@Override
			public void onAdClicked(final MaxAd maxad) {
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			}
			@Override
			public void onAdDisplayFailed(final MaxAd maxad, final MaxError error) {
			}
			@Override
			public void onAdExpanded(final MaxAd maxad) {
			}
			@Override
			public void onAdCollapsed(final MaxAd maxad) {
			}
		});
		banner_layout.addView(adView);
		AdHook.invoke();
	}

	private void loadInterstitialAd()
	{
		// interstitialEnabled doubles as a "ready to use" flag: it is cleared here and set again
		// by InterstitialAdListener when a load succeeds or fails.
		if (!interstitialEnabled) return;
		interstitialAd = new MaxInterstitialAd(App.InterstitialKey, MainPlayer.this);
		interstitialAd.setListener(new InterstitialAdListener());
		interstitialEnabled = false;
		AdHook.invoke();
	}

	/**
	 * Every load result, success or failure, reopens interstitialEnabled so playWithAdCheck can
	 * try again on a later play.
	 */
	class InterstitialAdListener implements MaxAdListener
	{
		@Override
		public void onAdLoaded(MaxAd maxad) {
			interstitialEnabled = true;
		}
		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
			interstitialEnabled = true;
		}
		@Override
		public void onAdClicked(MaxAd maxad) {
		}
		@Override
		public void onAdDisplayed(MaxAd maxad) {
		}
		@Override
		public void onAdDisplayFailed(MaxAd maxad, MaxError error) {
		}
		/**
		 * Once the ad is closed, the item chosen before the ad is played again, because
		 * playWithAdCheck already started it behind the ad.
		 */
		@Override
		public void onAdHidden(MaxAd maxad) {
			if (interstitialAd != null) {
				interstitialEnabled = false;
				AdHook.invoke();
				playItem(currentIndex);
			}
		}
	}

	/**
	 * Listener for the Google Mobile Ads banner API; a failed load schedules a single retry one
	 * minute later on a new Handler stored in bannerRetryHandler.
	 */
	public class BannerAdListener extends AdListener
	{
		BannerAdListener()
		{
		}

		@Override
		public void onAdFailedToLoad(int i)
		{
			super.onAdFailedToLoad(i);
			bannerRetryHandler = new Handler();
			bannerRetryHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					retryBannerLoad();
				}
			}, 60000); // 1 minute
		}

		@Override
		public void onAdLoaded()
		{
			super.onAdLoaded();
			banner_layout.setVisibility(View.VISIBLE);
		}

		/**
		 * Only acts while a banner view exists, so a retry scheduled before the view was destroyed
		 * does nothing.
		 */
		public void retryBannerLoad()
		{
			if (adView != null) {
				AdHook.invoke();
			}
		}
	}

	/**
	 * Plays currentIndex and decides whether to show an interstitial first. With adInterval 3 the
	 * counter goes 3, 2, 1, 0 over three plays; on the fourth, if the cooldown in
	 * Main.lastUpdateTime has passed and the ad is ready, the counter is reset to 2 and then
	 * decremented, so the cycle repeats every three plays. When adInterval is 0 or the ad is not
	 * usable, it plays straight away.
	 */
	private void playWithAdCheck()
	{
		if (interstitialEnabled && interstitialAd != null && adInterval > 0)
		{
			if (adCounter <= 0) {
				// Main.lastUpdateTime is shared across screens in epoch seconds, so the adTimeout
				// cooldown also covers ads shown elsewhere.
				if (Main.lastUpdateTime < (System.currentTimeMillis()/1000L)) {
					if (interstitialAd.isReady()) {
						Main.lastUpdateTime = System.currentTimeMillis() / 1000L + adTimeout;
						// A loading dialog is shown for one second before the ad step;
						// onAdWaitFinished dismisses it once the ad reports ready.
						final ProgressDialog dialog = ProgressDialog.show(MainPlayer.this, "", getString(R.string.admob_loading), true);
						dialog.show();
						new Handler().postDelayed(new AdWaitDismissTask(this, dialog), 1000);
						adCounter = adInterval - 1;
					}
					// interstitialEnabled is cleared here whether or not an ad was ready, so no ad
					// check runs until the listener reports the next load.
					interstitialEnabled = false;
					AdHook.invoke();
				}
			}
			playItem(currentIndex);
			// The counter goes down on every play in this branch, including the one that reset it,
			// and keeps falling below zero while the cooldown holds.
			adCounter--;
			return;
		}
		playItem(currentIndex);
	}

	/**
	 * Public, with the loading dialog as its only argument; if the interstitial is not ready, the
	 * dialog is left open.
	 */
	public void onAdWaitFinished(ProgressDialog progressDialog)
	{
		if (interstitialAd != null && interstitialAd.isReady())
		{
			progressDialog.dismiss();
			AdHook.invoke();
		}
	}

	BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver();

	/**
	 * Follows the phone call state so video never plays over a ringing or active call.
	 */
	class PhoneStateReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				Bundle extras = intent.getExtras();
				if (extras == null)
					return;

				String state = extras.getString(TelephonyManager.EXTRA_STATE);
				// Broadcasts that repeat the last seen state are dropped, so one call event
				// triggers at most one pause or resume.
				if (state == null || state.equals(lastCallState))
					return;
				lastCallState = state;

				if (player == null)
					return;

				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) // RINGING
				{
					// The toast appears only if the call actually paused playing video.
					if (player.getPlayWhenReady())
					{
						player.setPlayWhenReady(false);
						Toast.makeText(context, context.getString(R.string.player_Paused), Toast.LENGTH_LONG).show();
					}
				}
				else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) // OFFHOOK
				{
					player.setPlayWhenReady(false);
				}
				else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) // IDLE
				{
					// When the call ends, playback restarts unless the activity itself is in the
					// background.
					if (!isPaused)
						player.setPlayWhenReady(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public with a View argument so that a layout onClick or another method can call it; opens a
	 * dialog listing the visible category names, and the chosen position reaches
	 * onCategorySelected.
	 */
	public void CategoryButton(View view)
	{
		ArrayList<CharSequence> categoryArray = new ArrayList<>();
		for (int i = 0; i < categories.size(); i++)
		{
			if (Main.channelIds.contains(categories.get(i).getNo()))
				{ categories.remove(i--); continue; } // hidden categories leave the list, so the dialog's index matches it
			categoryArray.add(categories.get(i).getName());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.action_Category));
		builder.setItems(categoryArray.toArray(new CharSequence[categoryArray.size()]), new CategoryDialogListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Same signature as DialogInterface.OnClickListener; which is a position in the pruned
	 * categories list. Choosing any category clears the favorites view and resets the adapter's
	 * filters before applying the new one.
	 */
	public void onCategorySelected(DialogInterface dialog, int which)
	{
		favoriteFilterActive = false;
		categoryFilterActive = false;
		mediaAdapter.resetFilters();
		selectedCategoryNo = categories.get(which).getNo();
		// The name is kept in the button's tag so that FavoriteButton can restore the label after
		// leaving the favorites view.
		categoryButton.setTag(categories.get(which).getName());
		categoryButton.setText(categories.get(which).getName());
		Filter filter;
		String filterValue;
		if (!selectedCategoryNo.equals("0"))
		{
			categoryFilterActive = true;
			filter = mediaAdapter.getCategoryFilter();
			filterValue = selectedCategoryNo;
		}
		else
		{
			filter = mediaAdapter.getAllFilter();
			filterValue = "";
		}
		filter.filter(filterValue);
		mediaListView.setSelectionAfterHeaderView();
		hideFooter();
		// After a filter change the old index no longer matches the list, so browsing restarts
		// from the edges.
		currentIndex = -1;
	}

	/**
	 * Positions follow the menu built for KEYCODE_MENU in onKeyDown: 0 toggles the current item as
	 * favorite, 1 toggles the favorites view, 2 opens the category dialog.
	 */
	public void onMenuOptionSelected(DialogInterface dialog, int which)
	{
		if (which == 0)
			menuFavorite(null);
		else if (which == 1)
			FavoriteButton(null);
		else if (which == 2)
			CategoryButton(null);
	}

	/**
	 * Toggles between the favorites view and the category view saved in selectedCategoryNo,
	 * resetting the adapter filters before applying the new one.
	 */
	public void FavoriteButton(View view)
	{
		Filter filter;
		String filterValue;
		if (favoriteFilterActive)
		{
			// Restores the category label that onCategorySelected stored as the button's tag.
			categoryButton.setText(categoryButton.getTag().toString());
			favoriteFilterActive = false;
			// categoryFilterActive is set even when the saved category is "0", so menuFavorite
			// also checks the category number.
			categoryFilterActive = true;
			mediaAdapter.resetFilters();
			if (!selectedCategoryNo.equals("0"))
			{
				filter = mediaAdapter.getCategoryFilter();
				filterValue = selectedCategoryNo;
			}
			else
			{
				filter = mediaAdapter.getAllFilter();
				filterValue="";
			}
		}
		else
		{
			categoryButton.setText(getString(R.string.player_media_Favorites));
			favoriteFilterActive = true;
			categoryFilterActive = false;
			mediaAdapter.resetFilters();
			filter = mediaAdapter.getFavoriteFilter();
			// "1" is the value passed to the adapter's favorite filter.
			filterValue = "1";
		}
		filter.filter(filterValue);
		mediaListView.setSelectionAfterHeaderView();
		hideFooter();
		currentIndex = -1;
	}

	/**
	 * Moves to the next entry, wrapping from the last to 0; with 5 entries, index 4 becomes 0 and
	 * -1 becomes 0. It only previews the entry in the footer and does not start playback.
	 */
	public void RightButton(View view)
	{
		if (mediaAdapter.getCount() > 0)
		{
			if (currentIndex < (mediaAdapter.getCount() - 1))
				currentIndex++;
			else
				currentIndex = 0;
			showFooter();
		}
		else
			Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves to the previous entry, wrapping from 0 or -1 to the last; with 5 entries both give 4.
	 * Like RightButton, it only previews the entry in the footer.
	 */
	public void LeftButton(View view)
	{
		if (mediaAdapter.getCount() > 0)
		{
			if (currentIndex > 0)
				currentIndex--;
			else
				currentIndex = mediaAdapter.getCount() - 1;
			showFooter();
		}
		else
			Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the live stream level first, so changes made outside the app are respected; one step
	 * down, floored at 0, with flag 1 (FLAG_SHOW_UI) showing the system volume panel.
	 */
	public void VolDownButton(View view)
	{
		if (audioManager != null)
		{
			isMuted = false;
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			targetVolume = currentVolume;
			targetVolume = targetVolume - 1;
			if (targetVolume < 0)
				targetVolume = 0;
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One step up from the live level, capped at maxVolume, also with the system volume panel
	 * shown.
	 */
	public void VolUpButton(View view)
	{
		if (audioManager != null)
		{
			isMuted = false;
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			targetVolume = currentVolume;
			targetVolume = targetVolume + 1;
			if (targetVolume > maxVolume)
				targetVolume = maxVolume;
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Center and play/pause action. An open footer is cancelled first; a playing player is paused;
	 * an idle player starts the current entry, moving an out-of-range index such as -1 to 0; any
	 * other state simply resumes.
	 */
	public void ControlButton(View view)
	{
		if (footerLayout.getVisibility() == View.VISIBLE)
		{
			hideFooter();
			Toast.makeText(this, getString(R.string.player_media_Cancel),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (player.getPlayWhenReady())
			player.setPlayWhenReady(false);
		else
		{
			if (player.getPlaybackState() == Player.STATE_IDLE)
			{
				if (mediaAdapter.getCount() > 0)
				{
					if ((currentIndex < 0) || (currentIndex >= mediaAdapter.getCount()))
						currentIndex = 0;
					playWithAdCheck();
				}
			}
			else
				player.setPlayWhenReady(true);
		}
	}

	/**
	 * Toggles the item now playing (mNo), not the list selection, persists the whole favorites
	 * list as JSON, and re-runs the active filter so the list shows the change.
	 */
	public void menuFavorite(View view)
	{
		int msgResId;
		if (!favoriteNos.contains(mNo))
		{
			favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
			favoriteNos.add(mNo);
			msgResId = R.string.main_favorite_Added;
		}
		else
		{
			favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
			// The index steps back after each removal so that every copy of mNo is removed, even
			// adjacent ones.
			for (int i = 0; i < favoriteNos.size(); ++i)
			{
				if (mNo.equals(favoriteNos.get(i)))
				{
					favoriteNos.remove(i);
					--i;
				}
			}
			msgResId = R.string.main_favorite_Removed;
		}
		Toast.makeText(this, getString(msgResId), Toast.LENGTH_SHORT).show();
		JSONArray jsonArray = new JSONArray(favoriteNos);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Favorites", jsonArray.toString());
		editor.apply();
		mediaAdapter.setFavorites(favoriteNos);
		mediaAdapter.resetFilters();
		Filter filter;
		String filterValue;
		// The category view wins only for a real category; otherwise the favorites view is re-run,
		// and the full list is the fallback.
		if (categoryFilterActive && selectedCategoryNo != null && !selectedCategoryNo.equals("0"))
		{
			filter = mediaAdapter.getCategoryFilter();
			filterValue = selectedCategoryNo;
		}
		else if (favoriteFilterActive)
		{
			filter = mediaAdapter.getFavoriteFilter();
			filterValue = "1";
		}
		else
		{
			filter = mediaAdapter.getAllFilter();
			filterValue = "";
		}
		filter.filter(filterValue);
	}

	/**
	 * Hides the four menu layouts directly and shows the ExoPlayer controller; the system UI and
	 * banner are left as they were.
	 */
	public void menuControlBar(View view)
	{
		leftLayout.setVisibility(View.INVISIBLE);
		rightLayout.setVisibility(View.INVISIBLE);
		topMenuLayout.setVisibility(View.INVISIBLE);
		subMenuLayout.setVisibility(View.INVISIBLE);
		if (playerView != null) {
			playerView.setUseController(true);
			playerView.showController();
		}
	}

	public void menuSleepMode(View view)
	{
		SleepModeDialog.showSleepModeDialog(this, useDarkTheme);
	}

	public void menuMute(View view)
	{
		if (audioManager == null)
			return;
		if (isMuted)
		{
			isMuted = false;
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			isMuted = true;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 1);
		}
	}

	/**
	 * Ignored until something has played; each call steps the mode 0 to 4 and back to 0, and only
	 * mode 1 shows the scale message.
	 */
	public void menuScreenMode(View view)
	{
		if (!hasStartedPlaying)
			return;
		screenModeIndex++;
		if (screenModeIndex >= 5)
			screenModeIndex = 0;
		int toastMsg = (screenModeIndex != 1) ? R.string.screenmode_Zoom : R.string.screenmode_Scale;
		Toast.makeText(this, getString(toastMsg), Toast.LENGTH_SHORT).show();
		setResizeMode(screenModeIndex);
	}

	/**
	 * Stops local playback and any running popup service, then waits 500 ms before PopupStartTask
	 * runs, giving the service time to stop.
	 */
	public void menuPopup(View view)
	{
		player.setPlayWhenReady(false);
		player.stop();
		stopService(new Intent(this, PopupPlayer.class));
		new Handler().postDelayed(new PopupStartTask(this), 500);
	}

	/**
	 * Hands the current item to the popup player service through the "DB" preferences and closes
	 * this activity. It returns at once if the service is already running or, on Android M and
	 * later, if overlay permission is missing, in which case it offers the settings screen.
	 */
	public void openPopupPlayer()
	{
		if (AppUtils.isServiceRunning(this, PopupPlayer.class)) return;
		boolean ready = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				ready = false;
				AppUtils.showDialog(
						this,
						getString(R.string.standoutplayer_Permission_Title),
						getString(R.string.standoutplayer_Permission_Message),
						getString(android.R.string.ok),
						new OverlayPermissionListener(this, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))),
						getString(android.R.string.cancel),
						null
				);
			}
		}
		if (!ready)
			return;

		Toast.makeText(this, getString(R.string.standoutplayer_ToastMessage), Toast.LENGTH_LONG).show();

		SharedPreferences.Editor editor = getSharedPreferences("DB", Context.MODE_PRIVATE).edit();
		editor.putString("PopupPlayer_MediaNo", mNo);
		editor.putString("PopupPlayer_MediaName", mName);
		editor.putString("PopupPlayer_MediaUrl", mUrl);
		editor.putString("PopupPlayer_MediaType", mMediaType);
		editor.putString("PopupPlayer_PlayerControl", playerControl);
		editor.putString("PopupPlayer_Headers", headers);
		editor.putString("PopupPlayer_UserAgent", mUserAgent);
		// commit writes synchronously and returns whether it succeeded, so the service only starts
		// once the keys it needs are stored; on failure the activity stays open.
		if (editor.commit())
		{
			AdReq.launch(this, new Intent(this, PopupPlayer.class));
			finish();
		}
	}

	/**
	 * Hides the footer preview and plays the entry it showed, through the same ad check as list
	 * clicks.
	 */
	public void hideFooterAndPlay()
	{
		footerLayout.setVisibility(View.INVISIBLE);
		playWithAdCheck();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// A rotation changes the view's shape, so the resize mode goes back to fit (0); before the
		// first play the index is left alone.
		if (hasStartedPlaying)
		{
			screenModeIndex = 0;
			setResizeMode(0);
		}
		// Remove existing Banner
		if (bannerRetryHandler != null)
		{
			bannerRetryHandler.removeCallbacksAndMessages(null);
			bannerRetryHandler = null;
		}
		// The old banner is always torn down, because its size was chosen for the previous
		// orientation.
		if (adView != null)
		{
			banner_layout.setVisibility(View.GONE);
			banner_layout.removeView(adView);
			adView.destroy();
			adView = null;
		}
		// Init new Banner
		if (bannerEnabled && banner_layout != null && (isPortrait() || isSideMenuVisible()))
			showBannerAd();
		// Reload Interstitial
		if (interstitialAd != null)
		{
			interstitialAd = null;
			interstitialEnabled = true;
			loadInterstitialAd();
		}
		// System bars stay visible in portrait or when a side menu is open, and are hidden
		// otherwise.
		if (isPortrait() || isSideMenuVisible())
			showSystemUI();
		else
			hideSystemUI();
	}

	/**
	 * Posts a FooterUpdateTask for this activity to the UI handler.
	 */
	public void scheduleFooterUpdate()
	{
		uiHandler.post(new FooterUpdateTask(this));
	}

	/**
	 * Precondition: currentIndex must be a valid adapter position. The label shows the zero-based
	 * position, the same number typed on the remote; for example index 7 of "News" reads "7 -
	 * News". Each call restarts a 1.5 second timer for FooterHideTask.
	 */
	public void showFooter()
	{
		// An empty logo URL clears the image, so the previous entry's logo never shows next to the
		// new name.
		if (!mediaAdapter.getItem(currentIndex).getLogoUrl().equals("")) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnFail(R.drawable.ic_launcher);
			builder.showStubImage(R.drawable.ic_launcher);
			builder.showImageOnLoading(R.drawable.ic_launcher);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			builder.considerExifParams(true);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(mediaAdapter.getItem(currentIndex).getLogoUrl(), footerMediaLogo, builder.build());
		} else {
			footerMediaLogo.setImageDrawable(null);
		}
		footerMediaName.setText(String.format(Locale.getDefault(), "%d - %s", currentIndex, mediaAdapter.getItem(currentIndex).getName()));
		footerDescription.setText(mediaAdapter.getItem(currentIndex).getDescription());
		footerLayout.setVisibility(View.VISIBLE);
		if (hideFooterTask != null)
			uiHandler.removeCallbacks(hideFooterTask);
		hideFooterTask = new FooterHideTask(this);
		uiHandler.postDelayed(hideFooterTask, 1500L);
	}

	private void hideFooter()
	{
		// Clearing the typed digits here means a new number always starts fresh after the preview
		// closes.
		numberInput = "";
		footerLayout.setVisibility(View.INVISIBLE);
		if (hideFooterTask != null)
			uiHandler.removeCallbacks(hideFooterTask);
	}

	private boolean isSideMenuVisible()
	{
		// Either side layout counts, since the flings can open them one at a time.
		return leftLayout.getVisibility() == View.VISIBLE || rightLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returning true lets the detector go on to report scrolls, flings and taps; the Y is the
	 * reference point for onScroll's stepped changes.
	 */
	public boolean onDown(MotionEvent event)
	{
		lastTouchY = event.getRawY();
		return true;
	}

	/**
	 * The axis with the larger travel decides the gesture; it needs at least 100 px of travel and
	 * 100 px/s of speed. A horizontal swipe to the right calls toggleRightMenu, one to the left
	 * calls toggleLeftMenu, and vertical swipes call handlers that do nothing.
	 */
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		if ((event1 == null) || (event2 == null))
			return false;
		try
		{
			float delta_y = event2.getY() - event1.getY();
			float delta_x = event2.getX() - event1.getX();
			if (Math.abs(delta_x) > Math.abs(delta_y))
			{
				if ((Math.abs(delta_x) > 100) && (Math.abs(velocityX) > 100))
				{
					if (delta_x > 0)
						toggleRightMenu();
					else
						toggleLeftMenu();
				}
			}
			else if ((Math.abs(delta_y) > 100) && (Math.abs(velocityY) > 100))
			{
				if (delta_y > 0)
					onSwipeDownAction();
				else
					onSwipeUpAction();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void onSwipeUpAction()
	{
	}

	private void onSwipeDownAction()
	{
	}

	/**
	 * Double tap action: hides everything if either side menu is open, otherwise shows them all.
	 */
	private void toggleMenus()
	{
		if (isSideMenuVisible()) {
			hideMenus();
		} else {
			showMenus();
		}
	}

	/**
	 * With the left layout open and the right one closed, everything is hidden; with both open,
	 * only the left one closes. When the left layout is closed, the right, top and sub menus and
	 * the banner are shown, while the left one stays as it is.
	 */
	private void toggleLeftMenu()
	{
		if (leftLayout.getVisibility() == View.VISIBLE) {
			if (rightLayout.getVisibility() == View.INVISIBLE) {
				hideMenus();
				return;
			}
			leftLayout.setVisibility(View.INVISIBLE);
		} else {
			rightLayout.setVisibility(View.VISIBLE);
			subMenuLayout.setVisibility(View.VISIBLE);
			topMenuLayout.setVisibility(View.VISIBLE);
			if (banner_layout != null && adView != null)
				banner_layout.setVisibility(View.VISIBLE);
			else if (bannerEnabled)
				showBannerAd();
		}
	}

	/**
	 * With the right layout open and the left one closed, everything is hidden; with both open,
	 * the right, top and sub menus close. When the right layout is closed, only the left layout
	 * and the banner are shown.
	 */
	private void toggleRightMenu()
	{
		if (rightLayout.getVisibility() == View.VISIBLE) {
			if (leftLayout.getVisibility() == View.INVISIBLE) {
				hideMenus();
				return;
			}
			rightLayout.setVisibility(View.INVISIBLE);
			subMenuLayout.setVisibility(View.INVISIBLE);
			topMenuLayout.setVisibility(View.INVISIBLE);
		} else {
			leftLayout.setVisibility(View.VISIBLE);
			if (banner_layout != null && adView != null)
				banner_layout.setVisibility(View.VISIBLE);
			else if (bannerEnabled)
				showBannerAd();
		}
	}

	/**
	 * Tapping an entry closes the menus, like hideMenus except that the banner is left alone, then
	 * plays the entry through the ad check.
	 */
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (!isPortrait())
			hideSystemUI();
		leftLayout.setVisibility(View.INVISIBLE);
		rightLayout.setVisibility(View.INVISIBLE);
		topMenuLayout.setVisibility(View.INVISIBLE);
		subMenuLayout.setVisibility(View.INVISIBLE);
		currentIndex = position;
		playWithAdCheck();
	}

	/**
	 * A long press plays the entry without closing the menus; returning true consumes the press.
	 */
	public boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		currentIndex = position;
		playWithAdCheck();
		return true;
	}

	/**
	 * Stops the current stream first, so an invalid index leaves the player stopped with a "not
	 * found" toast. Otherwise it copies the entry's fields into the current-item fields, used by
	 * reports, favorites and the popup, and asks MediaOpener to resolve the stream. Without
	 * network, only the toasts show.
	 */
	public void playItem(int index)
	{
		numberInput = "";
		player.setPlayWhenReady(false);
		player.stop();
		if (!(mediaAdapter.getCount() > index && index >= 0))
		{
			Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
			return;
		}
		mediaListView.setSelection(index);
		mNo = mediaAdapter.getItem(index).getNo();
		mName = mediaAdapter.getItem(index).getName();
		mUrl = mediaAdapter.getItem(index).getUrl();
		mMediaType = mediaAdapter.getItem(index).getMediaType();
		playerControl = mediaAdapter.getItem(index).getPlayerControl();
		headers = mediaAdapter.getItem(index).getHeaders();
		mUserAgent = mediaAdapter.getItem(index).getUserAgent();
		String playerType = mediaAdapter.getItem(index).getPlayerType();
		String firstRef = mediaAdapter.getItem(index).getFirstRef();
		String secondRef = mediaAdapter.getItem(index).getSecondRef();
		String tokenKey = mediaAdapter.getItem(index).getTokenKey();
		String tokenRegex = mediaAdapter.getItem(index).getTokenRegex();
		if (favoriteNos.contains(mNo))
			favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
		else
			favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);

		Toast.makeText(this, mName + " " + getString(R.string.main_Opening), Toast.LENGTH_SHORT).show();
		Toast.makeText(this, getString(R.string.main_PleaseWait), Toast.LENGTH_SHORT).show();
		if (AppUtils.checkNetwork(this)) {
			// The spinner stays up until the player reaches READY while playing.
			progressBar.setVisibility(View.VISIBLE);
			new MediaOpener().openMedia(this, mNo, mName, mUrl, mMediaType, playerType,
					playerControl, firstRef, secondRef, tokenKey, tokenRegex, headers, mUserAgent, new MediaLoadCallback(this));
		}
	}

	/**
	 * Reads the resolved stream from the message's data and prepares the player with it; returns
	 * false, so the message is not marked as handled.
	 */
	public boolean handleMediaMessage(Message msg)
	{
		String url = msg.getData().getString("MediaUrl");
		String streamType = "";
		// Any URL containing "/hls/" is treated as an m3u8 playlist, whatever type the message
		// carries.
		if (url != null && url.contains("/hls/"))
			streamType = "m3u8";
		else
			streamType = msg.getData().getString("MediaType");
		String headers = msg.getData().getString("Headers");
		String userAgent = msg.getData().getString("UserAgent");
		if (player != null) {
			player.setPlayWhenReady(false);
			player.stop();
			// Only the URL and type are stored; error retries and ended-stream restarts reuse them
			// with the headers and user agent kept in the fields.
			mUrl = url;
			mMediaType = streamType;
			AdReq.preparePlayer(this, player, url, streamType, headers, userAgent, "true");
		}
		return false;
	}

	public void clearExitPending()
	{
		exitPending = false;
	}

	/**
	 * Same signature as a dialog click listener; if startActivity fails, for example because no
	 * app handles the intent, the error is logged and nothing else happens.
	 */
	public void startIntentSafely(Intent intent, DialogInterface dialog, int which)
	{
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only items whose player type is in the allowed list, so everything in the list can
	 * play here, and points currentIndex at the item passed in the intent. The index steps back
	 * after a removal so the next item is not skipped; because the match is checked on the pruned
	 * list, currentIndex is a valid position in it.
	 */
	private void filterPlayableList()
	{
		ArrayList<String> allowed = new ArrayList<>();
		allowed.add("defaultplayer");
		allowed.add("mainplayer");
		allowed.add("mediaplayer");
		allowed.add("vitamioplayer");
		allowed.add("backgroundplayer");
		allowed.add("defaultserviceplayer");
		allowed.add("vitamioserviceplayer");
		for (int i = 0; i < mediaItems.size(); i++) {
			if (!allowed.contains(mediaItems.get(i).getPlayerType())) {
				mediaItems.remove(i);
				i--;
			} else if (mediaItems.get(i).getNo().equals(mNo)) { // Set Index
				currentIndex = i;
				mediaListView.setSelection(i);
			}
		}
	}

	/**
	 * The first press only arms exitPending and shows a hint; a second press before ExitResetTask
	 * runs two seconds later kills the whole process.
	 */
	public void menuExit(View view)
	{
		if (exitPending)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			exitPending = true;
			Toast.makeText(this, R.string.main_exit_Message, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ExitResetTask(this), 2000);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// stop before release ends the stream and frees the decoder and network resources.
		if (player != null) {
			player.stop();
			player.release();
		}
		if (bannerRetryHandler != null)
		{
			bannerRetryHandler.removeCallbacksAndMessages(null);
			bannerRetryHandler = null;
		}
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
		// Resetting the static call state lets the next player instance act on the first broadcast
		// it receives.
		if (lastCallState != null && !lastCallState.equals(""))
		{
			lastCallState = "";
		}
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// that case is logged instead of crashing during destroy.
		try {
			unregisterReceiver(phoneStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drives the play/pause icon and spinner from player state, retries failing streams and sends
	 * play, fail and watch-time reports.
	 */
	class PlayerStateListener implements Player.EventListener
	{
		PlayerStateListener()
		{
		}

		@Override
		public void onTimelineChanged(Timeline timeline, int reason) {}

		@Override
		public void onPlayerError(ExoPlaybackException error)
		{
			resumeOnForeground = false;
			controlButton.setImageResource(R.drawable.control_play_48dp);
			// The first two errors in a row re-prepare the same stream; the third sends a fail
			// report and stops retrying. The counter is reset only when playback starts, so later
			// errors keep reporting without retry.
			playbackErrorCount++;
			if (playbackErrorCount >= 3)
			{
				lastReportedNo = mNo;
				ServerReporter.sendReport(MainPlayer.this, mNo, "fail", "exoplayer");
				try {
					JSONObject response = new JSONObject();
					response.put("MediaNo", mNo);
					response.put("MediaName", mName);
					response.put("Action", "failed");
					response.put("Player", "MainPlayer");
					// The socket event is sent only when the user enabled contentReport; the fail
					// report above is sent in every case.
					if (prefs.getBoolean("contentReport", false))
						ServerReporter.emitSocketEvent("event", response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(MainPlayer.this, getString(R.string.player_Error), Toast.LENGTH_LONG).show();
			}
			else
				AdReq.preparePlayer(MainPlayer.this, player, mUrl, mMediaType, headers, mUserAgent, "true");
		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

		@Override
		public void onLoadingChanged(boolean isLoading) {}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
		{
			switch (playbackState)
			{
				case Player.STATE_BUFFERING:
				// Buffering and any unlisted state show the spinner and the play icon.
				default:
					controlButton.setImageResource(R.drawable.control_play_48dp);
					progressBar.setVisibility(View.VISIBLE);
					break;
				case Player.STATE_ENDED:
					resumeOnForeground = false;
					controlButton.setImageResource(R.drawable.control_play_48dp);
					// guessFileName derives a file name from the URL; a name ending in .bin or .ts
					// is prepared again when it ends, so such streams keep playing.
					String fileExt = URLUtil.guessFileName(mUrl, null, null);
					if (fileExt.endsWith(".bin") || fileExt.endsWith(".ts")) {
						AdReq.preparePlayer(MainPlayer.this, player, mUrl, mMediaType, headers, mUserAgent, "true");
					}
					break;
				case Player.STATE_IDLE:
					// Closes a watch session: one started at 1000 s that goes idle at 1090 s
					// reports WatchTime 90. watchStartTime is reset so a second idle event sends
					// nothing.
					if (watchStartTime > 0)
					{
						long watchSeconds = System.currentTimeMillis()/1000L - watchStartTime;
						JSONObject response = new JSONObject();
						try {
							response.put("MediaNo", mNo);
							response.put("MediaName", mName);
							response.put("Action", "stopped");
							response.put("Player", "MainPlayer");
							response.put("WatchTime", watchSeconds);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (prefs.getBoolean("contentReport", false))
							ServerReporter.emitSocketEvent("event", response);
						watchStartTime = 0;
					}
					break;
				case Player.STATE_READY:
					if (playWhenReady)
					{
						// Only a real start clears the error count and the resume flag and hides
						// the spinner.
						playbackErrorCount = 0;
						hasStartedPlaying = true;
						resumeOnForeground = false;
						controlButton.setImageResource(R.drawable.control_pause_48dp);
						progressBar.setVisibility(View.GONE);
						// The play report and the watch clock start once per item; buffering again
						// or resuming the same item does not send them again.
						if (!lastReportedNo.equals(mNo))
						{
							lastReportedNo = mNo;
							ServerReporter.sendReport(MainPlayer.this, mNo, "ok", "exoplayer");
							try {
								watchStartTime = System.currentTimeMillis()/1000L;
								JSONObject response = new JSONObject();
								response.put("MediaNo", mNo);
								response.put("MediaName", mName);
								response.put("Action", "playing");
								response.put("Player", "MainPlayer");
								if (prefs.getBoolean("contentReport", false))
									ServerReporter.emitSocketEvent("event", response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else
					{
						// READY but paused, for example by onPause or the pause key, so onResume
						// knows it may restart playback.
						resumeOnForeground = true;
						controlButton.setImageResource(R.drawable.control_play_48dp);
					}
					break;
			}
		}

		@Override
		public void onSeekProcessed() {}

		@Override
		public void onPositionDiscontinuity(int reason) {}

		@Override
		public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

		@Override
		public void onRepeatModeChanged(int repeatMode) {}
	}

	/**
	 * Builds an index from digits typed on the remote. With 25 entries, pressing 1 and then 2
	 * gives "12" and previews index 12; a further 5 gives 125, which is out of range, so the input
	 * and index reset and the footer closes. A number too long for an int fails to parse and is
	 * handled the same way.
	 */
	private void appendNumberInput(String digit)
	{
		if (mediaAdapter.getCount() > 0)
		{
			numberInput += digit;
			try {
				currentIndex = Integer.parseInt(numberInput);
				if (currentIndex < mediaAdapter.getCount()) {
					showFooter();
				} else {
					numberInput = "";
					currentIndex = 0;
					Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
					hideFooter();
				}
			} catch (Exception e) {
				numberInput = "";
				currentIndex = 0;
				Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
				hideFooter();
			}
		}
		else
			Toast.makeText(this, getString(R.string.player_media_Notfound), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Up and channel up go to the next entry, down and channel down to the previous one; each
		// only previews it in the footer.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
		{
			RightButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN)
		{
			LeftButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			VolUpButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			VolDownButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MUTE)
		{
			menuMute(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
		{
			ControlButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
		{
			player.setPlayWhenReady(true);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
		{
			player.setPlayWhenReady(false);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
		{
			player.setPlayWhenReady(false);
			player.stop();
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)
		{
			RightButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
		{
			LeftButton(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
		{
			if (player.getCurrentPosition() - 10000 > 0)
				player.seekTo(player.getCurrentPosition() - 10000);
			else
				player.seekTo(0);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
		{
			// Jumps ahead 10 seconds only when that stays before the end; otherwise the key is
			// consumed and nothing happens.
			if (player.getCurrentPosition() + 10000 < player.getDuration())
				player.seekTo(player.getCurrentPosition() + 10000);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_POWER)
		{
			menuExit(null);
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (footerLayout.getVisibility() == View.VISIBLE)
			{
				hideFooter();
				Toast.makeText(this, getString(R.string.player_media_Cancel),
						Toast.LENGTH_SHORT).show();
				return (true);
			}
			if (isSideMenuVisible())
			{
				hideMenus();
				return (true);
			}
			if (event == null)
			{
				hideMenus();
				return (true);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (leftLayout.getVisibility() == View.VISIBLE && rightLayout.getVisibility() == View.VISIBLE)
			{
				ArrayList<CharSequence> menuItems = new ArrayList<>();
				int favoriteRes = favoriteNos.contains(mNo) ? R.string.player_menu_FavoriteRemove : R.string.player_menu_FavoriteAdd;
				menuItems.add(getString(favoriteRes));
				menuItems.add(getString(R.string.player_menu_Favorite));
				menuItems.add(getString(R.string.player_menu_Category));
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.player_menu_Title));
				builder.setItems(menuItems.toArray(new CharSequence[menuItems.size()]), new MenuOptionListener(this));
				builder.show();
			}
			else
			{
				showMenus();
			}
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_1)
		{
			appendNumberInput("1");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_2)
		{
			appendNumberInput("2");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_3)
		{
			appendNumberInput("3");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_4)
		{
			appendNumberInput("4");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_5)
		{
			appendNumberInput("5");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_6)
		{
			appendNumberInput("6");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_7)
		{
			appendNumberInput("7");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_8)
		{
			appendNumberInput("8");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_9)
		{
			appendNumberInput("9");
			return (true);
		}
		else if (keyCode == KeyEvent.KEYCODE_0)
		{
			appendNumberInput("0");
			return (true);
		}
		else if (keyCode == 1001)
		{
			menuScreenMode(null);
			return (true);
		}
		else if (keyCode == 1002)
		{
			menuFavorite(null);
			return (true);
		}
		else if (keyCode == 1003)
		{
			FavoriteButton(null);
			showMenus();
			return (true);
		}

		return (super.onKeyDown(keyCode, event));
	}

	/**
	 * A double tap toggles all the menus together; the single-tap callbacks below only consume
	 * their events.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		toggleMenus();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public void onShowPress(MotionEvent event){}

	/**
	 * Vertical drags adjust the screen in steps of one twentieth of the screen height, for example
	 * 96 px on a 1920 px high display. The third of the width where the drag began chooses the
	 * control: brightness on the left, next or previous entry in the middle, volume on the right.
	 * Drags starting in the top strip, mostly horizontal drags, and drags while a menu is open are
	 * ignored.
	 */
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
	{
		if ((event1 == null) || (event2 == null) || isSideMenuVisible()) // On Menu Visible
			return false;
		try
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int dividerPx = Math.round(((float) dm.heightPixels) / 20.0f); // 0.05 steps
			// Integer division happens before the conversion to float, so a 1080 px wide screen
			// gives thirds of 360 px.
			float selector = dm.widthPixels / 3; // 3 parts
			if (event1.getRawY() < dividerPx)
				return false;
			// Positive when the finger has moved up since the last applied step.
			float delta_y = lastTouchY - event2.getRawY();
			if (Math.abs(event1.getRawY() - event2.getRawY()) <= Math.abs(event1.getRawX() - event2.getRawX()))
				return false;
			if (event1.getRawY() - event2.getRawY() > 0) // Swipe up
			{
				// A step applies only after a full dividerPx of travel since lastTouchY, and
				// lastTouchY then moves to the current point, so a long drag yields several steps.
				if (delta_y > dividerPx)
				{
					lastTouchY = event2.getRawY();
					if (event1.getRawX() < selector)
					{
						brightness += 10.0f;
						if (brightness > 100.0f)
							brightness = 100.0f;
						statusBar.setText(getString(R.string.player_Brightness,
								String.valueOf(brightness)));
						windowParams.screenBrightness = (brightness / 100.0f);
						getWindow().setAttributes(windowParams);
					}
					else if (event1.getRawX() < (2.0f * selector))
					{
						RightButton(null);
					}
					else if (audioManager != null)
					{
						currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						targetVolume = currentVolume;
						targetVolume = targetVolume + 1;
						if (targetVolume > maxVolume)
							targetVolume = maxVolume;
						try {
							// Flag 0 leaves out the system volume panel, because the level is
							// shown in statusBar instead.
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						statusBar.setText(getString(R.string.player_Volume, String.valueOf(targetVolume)));
					}
				}
				return true;
			}
			else
			{
				Window localWindow = null;
				WindowManager.LayoutParams localLayoutParams = null;
				if (-1.0f * delta_y > dividerPx)
				{
					lastTouchY = event2.getRawY();
					if (event1.getRawX() < selector)
					{
						brightness -= 10.0f;
						// Brightness never drops below 10 percent, but at that floor the text
						// shows 0.0.
						if (brightness < 10.0f)
						{
							brightness = 10.0f;
							statusBar.setText(getString(R.string.player_Brightness, String.valueOf(0.0)));
						}
						else
							statusBar.setText(getString(R.string.player_Brightness, String.valueOf(brightness)));
						windowParams.screenBrightness = (brightness / 100.0f);
						localWindow = getWindow();
						localLayoutParams = windowParams;
					}
					else if (event1.getRawX() < (2.0f * selector))
					{
						LeftButton(null);
					}
					else if (audioManager != null)
					{
						currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						targetVolume = currentVolume;
						targetVolume = targetVolume - 1;
						if (targetVolume < 0)
							targetVolume = 0;
						try {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						statusBar.setText(getString(R.string.player_Volume, String.valueOf(targetVolume)));
					}
				}
				if (localWindow != null)
					localWindow.setAttributes(localLayoutParams);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Every touch goes to the gesture detector first; statusBar is shown while a finger is down
	 * and cleared when it lifts, so the brightness and volume text only shows during a drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		this.gestureDetector.onTouchEvent(event);
		int eventAction = event.getActionMasked();
		switch (eventAction)
		{
			case MotionEvent.ACTION_DOWN:
				statusBar.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				statusBar.setVisibility(View.INVISIBLE);
				statusBar.setText("");
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds a cast queue item from the current item's name and URL, marked as a buffered stream
	 * with a generic video content type, so the receiver has to detect the real format itself.
	 */
	public MediaQueueItem buildMediaQueueItem()
	{
		MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		movieMetadata.putString(MediaMetadata.KEY_TITLE, mName);
		MediaInfo mediaInfo = new MediaInfo.Builder(mUrl)
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType("video/x-unknown")
				.setMetadata(movieMetadata)
				.build();
		MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo).build();
		return queueItem;
	}

}
