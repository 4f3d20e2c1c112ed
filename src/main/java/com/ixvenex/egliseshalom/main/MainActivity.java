/*
 * Runs the app's main screen, a four-tab pager with a bottom tab bar, plus a draggable player
 * sheet that shows either an audio layout driven by a media session or a video layout driven by a
 * player fragment. On start, a MediaBrowserCompat connects to MusicService. Once connected, a
 * MediaControllerCompat is stored on the activity, and its callback feeds playback state and
 * metadata into the sheet's buttons, titles and seek bar. While audio plays, a single-thread
 * scheduler ticks once a second and hands each tick to the main-thread handler, which moves the
 * seek bar. EventBus events from popup menus start audio or video playback. Search, favorites,
 * queue and settings screens open in a second container over the pages.
 */
package com.ixvenex.egliseshalom.main;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixvenex.egliseshalom.AppController;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseActivity;
import com.ixvenex.egliseshalom.base.ui.BaseContentActivity;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.data.FavoriteStore;
import com.ixvenex.egliseshalom.listener.BackListener;
import com.ixvenex.egliseshalom.listener.MenuItemListener;
import com.ixvenex.egliseshalom.main.favorite.FavoriteFragment;
import com.ixvenex.egliseshalom.main.feed.LatestFragment;
import com.ixvenex.egliseshalom.main.live.LiveFragment;
import com.ixvenex.egliseshalom.main.player.NowPlayingVM;
import com.ixvenex.egliseshalom.main.player.QueueFragment;
import com.ixvenex.egliseshalom.main.player.VideoPlayerFragment;
import com.ixvenex.egliseshalom.main.search.SearchFragment;
import com.ixvenex.egliseshalom.main.settings.SettingsFragment;
import com.ixvenex.egliseshalom.main.shop.ShoppingFragment;
import com.ixvenex.egliseshalom.base.ui.BaseListNavFragment;
import com.ixvenex.egliseshalom.main.video2.VideoHomeFragment;
import com.ixvenex.egliseshalom.player.MusicService;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.suuplayer.SuuPlayerView;
import com.ixvenex.egliseshalom.util.AppUtils;
import com.ixvenex.egliseshalom.widgets.YoutubeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several views are looked up inside youtubeLayout, so that layout must be bound before the player
 * views, which is the order bindViews follows.
 */
public class MainActivity extends BaseContentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private YoutubeLayout youtubeLayout;
	private RelativeLayout playerToolbar;
	private TextView startTimeText;
	private TextView totalTimeText;
	private TextView titleText;
	private TextView bottomTitleText;
	private ImageButton playButton;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private ImageButton shuffleButton;
	private ImageButton repeatButton;
	private ImageButton backButton;
	private ImageButton actionButton;
	private SeekBar progressSeekBar;
	private ProgressBar playerProgressBar;
	private VideoPlayerFragment playerFragment;
	private WebView webView;
	private RelativeLayout youtubeContainer;
	private RelativeLayout youtubeProgressContainer;
	private SuuPlayerView suuPlayerView;
	private CircleImageView songImage;
	private RelativeLayout audioLayout;
	private RelativeLayout videoLayout;

	/**
	 * Transition animation for showing content.
	 */
	protected Animation slideInLeft;
	protected Animation slideOutLeft;
	protected Animation slideUp;
	protected Animation slideDown;

	/**
	 * 4 tab views.
	 */
	public LinearLayout liveTab;
	public LinearLayout libraryTab;
	public LinearLayout latestTab;
	public LinearLayout shopTab;

	//tab icons
	public ImageView liveIcon;
	public ImageView libraryIcon;
	public ImageView latestIcon;
	public ImageView shopIcon;
	RelativeLayout bottomMenu;

	// tab labels
	public TextView liveLabel;
	public TextView libraryLabel;
	public TextView latestLabel;
	public TextView shopLabel;
	/**
	 * True while the sheet shows the audio layout (set by showLoading) and false while it shows
	 * video (set by startPlayer).
	 */
	private boolean isAudio;
	private FrameLayout secondContent;
	private FrameLayout slideUpContent;
	/**
	 * The one pending tick task. It is left set after cancelling, and cancelling an already
	 * cancelled future does nothing.
	 */
	private ScheduledFuture<?> progressTask;
	private MediaBrowserCompat mediaBrowser;
	/**
	 * Last state received from the controller. updateProgress extrapolates the seek bar position
	 * from it.
	 */
	private PlaybackStateCompat playbackState;

	/**
	 * Ticks run on this background thread, but they only post to the handler, because views may be
	 * touched only on the main thread.
	 */
	private final ScheduledExecutorService scheduler =
			Executors.newSingleThreadScheduledExecutor();
	private final Handler handler = new Handler();
	private AdView adView;
	/**
	 * Created in initEvents, and released in onDestroy.
	 */
	private NowPlayingVM nowPlayingVM;

	@Override
	protected BaseActivity.NavType getNavType() {
		return BaseActivity.NavType.NONE;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int setupLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void bindViews() {
		inflateContent();
		initPlayerViews();
		initAds();
	}

	@Override
	protected void initEvents() {
		resetTitle();
		loadAnimations();
		nowPlayingVM = new NowPlayingVM(this);


	}

	@Override
	public void onBackPressed() {
		showLoading(false);
	}

	/**
	 * Pager positions. The adapter, the tab clicks and updateTabColors all switch on these same
	 * four values.
	 */
	private static final int PAGE_LIVE = 0;
	private static final int PAGE_LIBRARY = 1;
	private static final int PAGE_LATEST = 2;
	private static final int PAGE_SHOP = 3;


	/**
	 * A FragmentPagerAdapter builds each page once and keeps it attached, so getItem is not called
	 * again for a page already created.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {

		String[] tabTitles;

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			// Titles are read by page index, so the tabs array resource needs at least four
			// entries or getPageTitle throws.
			tabTitles = getResources().getStringArray(R.array.tabs);
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position outside 0..3 returns null.
			switch (position) {
				case PAGE_LIVE: {
					fragment = LiveFragment.newInstance();

					break;
				}
				case PAGE_LATEST: {
					fragment = LatestFragment.newInstance();
					break;
				}
				case PAGE_LIBRARY: {
					fragment = VideoHomeFragment.newInstance();
					break;
				}
				case PAGE_SHOP: {
					fragment = ShoppingFragment.newInstance();
					break;
				}
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int page) {
			return tabTitles[page];
		}


	}

	@Override
	public void onClick(View v) {
		// Player buttons are handled first. The id switch below still runs for them too, but it
		// only matches tab ids and falls to the default.
		if (v == backButton) {

			showLoading(false);

		} else if (v == repeatButton) {
			toggleRepeat();

		} else if (v == shuffleButton) {
			toggleShuffle();
		} else if (v == actionButton) {
			showActionMenu();

		}
		switch (v.getId()) {

			case R.id.lnLatest:
				// Each tab first minimises the player sheet so the chosen page is not covered. The
				// highlight is also set again by onPageSelected when the page actually changes.
				youtubeLayout.minimize();

				viewPager.setCurrentItem(PAGE_LATEST, true);
				updateTabColors(PAGE_LATEST);

				break;
			case R.id.lnLibrary:
				youtubeLayout.minimize();

				viewPager.setCurrentItem(PAGE_LIBRARY, true);
				updateTabColors(PAGE_LIBRARY);

				break;
			case R.id.lnLive:
				youtubeLayout.minimize();

				viewPager.setCurrentItem(PAGE_LIVE, true);
				updateTabColors(PAGE_LIVE);

				break;
			case R.id.lnShop:

				youtubeLayout.minimize();
				viewPager.setCurrentItem(PAGE_SHOP, true);
				updateTabColors(PAGE_SHOP);

				break;
			default:
				break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Collapsing the search view before opening results leaves the toolbar in its
				// normal state behind the new screen.
				searchItem.collapseActionView();
				openScreen(SearchFragment.newInstance(query));
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		return true;
	}

	@Override
	public void onDestroy() {
		// Stopping ticks and shutting the scheduler down means any later startProgressUpdates call
		// sees isShutdown and schedules nothing.
		super.onDestroy();

		nowPlayingVM.onDestroyView();
		stopProgressUpdates();
		scheduler.shutdown();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PopupMenus.PlayAudioEvent event) {
		// Asks the session to play from media id "t" (it plays the playlist's current item), then
		// switches the player sheet to audio loading.
		MediaControllerCompat.getMediaController(this).getTransportControls().playFromMediaId("t", null);
		showLoading(true);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PopupMenus.IntValue event) {
		// The event's value is the item position passed to the video fragment. This always takes
		// the video path.
		startPlayer(true, event.value);

	}


	private void startProgressUpdates() {
		// Cancels first so at most one periodic task is ever active.
		stopProgressUpdates();
		if (!scheduler.isShutdown()) {
			// First tick after 100 ms, then one every 1000 ms, each only posting progressRunnable
			// to the main thread.
			progressTask = scheduler.scheduleAtFixedRate(
					new Runnable() {
						@Override
						public void run() {
							handler.post(progressRunnable);
						}
					}, 100, 1000, TimeUnit.MILLISECONDS);
		}
	}

	private void stopProgressUpdates() {
		if (progressTask != null) {
			// cancel(false) does not interrupt a tick in progress, so one already posted update
			// may still run after this.
			progressTask.cancel(false);
		}
	}

	/**
	 * Held in a field so every tick posts the same Runnable instead of allocating one per second.
	 */
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	private void updateProgress() {
		if (playbackState != null) {
			// Position is in milliseconds, the same unit as the seek bar's max set in
			// updateMetadata.
			long currentPosition = playbackState.getPosition();
			if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
				// Estimate the current position from the time elapsed since the last
				// position update and the playback speed.
				long timeDelta = SystemClock.elapsedRealtime() -
						playbackState.getLastPositionUpdateTime();
				// Example: a stored position of 30000 ms, a last update 2500 ms ago and speed 1.0
				// give 32500. When paused or buffering, the stored position is used unchanged.
				currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
			}
			progressSeekBar.setProgress((int) currentPosition);
		}
	}


	private void resetTitle() {
		// titleText must already be bound by initPlayerViews, or this throws.
		titleText.setText("");
		onReset();
	}

	private void initAds() {
		adView = findViewById(R.id.adView);
		// The AdMob app id comes from resources. The banner stays as laid out until the listener
		// below makes it visible.
		MobileAds.initialize(this, getResources().getString(R.string.app_id_admob));

		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);

				// The ad becoming visible changes the space around the sheet, so the sheet is
				// asked to redraw.
				youtubeLayout.invalidate();
			}
		});
	}


	private void updateDescription(MediaDescriptionCompat description) {
		if (description != null) {
			// The same title goes to both the top toolbar and the bottom bar of the sheet.
			titleText.setText(description.getTitle());
			bottomTitleText.setText(description.getTitle());
		}
	}

	private void updateMetadata(MediaMetadataCompat metadata) {
		if (metadata != null) {
			// Duration is in milliseconds. Metadata without a duration gives 0, so the seek bar
			// max and total time show zero.
			int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
			progressSeekBar.setMax(duration);

			// formatElapsedTime takes seconds. For example, 245000 ms becomes 245 s and is shown
			// as 04:05.
			totalTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));

		}
	}


	private void updatePlaybackState(PlaybackStateCompat state) {
		if (state != null) {
			// A null state is ignored and the previous playbackState is kept.
			playbackState = state;
			MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
			if (mediaController != null && mediaController.getMetadata() != null) {

			}
			// Playing shows a pause icon and starts ticks. Paused, stopped and none show a play
			// icon and stop ticks. Each of these hides the spinner.
			switch (state.getState()) {
				case PlaybackStateCompat.STATE_PLAYING:
					playerProgressBar.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);

					updatePlayButton(true);

					startProgressUpdates();
					break;
				case PlaybackStateCompat.STATE_PAUSED:
					updatePlayButton(false);
					playerProgressBar.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);

					stopProgressUpdates();
					break;
				case PlaybackStateCompat.STATE_NONE:
				case PlaybackStateCompat.STATE_STOPPED:
					updatePlayButton(false);
					playerProgressBar.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);

					stopProgressUpdates();
					break;
				// Buffering shows the spinner but leaves the play button as it was, and freezes
				// the seek bar until playing resumes.
				case PlaybackStateCompat.STATE_BUFFERING:
					playerProgressBar.setVisibility(View.VISIBLE);

					stopProgressUpdates();
					break;
				// Other states, such as error or skipping, change nothing on screen.
				default:
					Log.d("updatePlaybackState", "Unhandled state " + state.getState());
			}
		}
	}


	private void startPlayer(boolean changeTitle, int position) {
		// Video path: any audio still playing or buffering in the session is stopped before the
		// video layout is shown.
		isAudio = false;
		pausePlayback();
		showPlayerView(isAudio);
		youtubeLayout.maximize();

		// The fragment gets the player view and the web views the first time a video starts. Later
		// calls find them already set and skip this.
		if (playerFragment.playerView == null) {
			playerFragment.setPlayerView(suuPlayerView);
		}
		if (playerFragment.webView == null) {
			playerFragment.bindWebViews(webView, youtubeContainer, youtubeProgressContainer);
		}

		if (changeTitle && playerFragment != null) {
			playerFragment.prepareVideo(position);
		}
	}

	/**
	 * update color of tabs
	 *
	 * @param position current tab position
	 */
	private void updateTabColors(int position) {
		// The selected tab gets the primary colour and its red icon, and the other three are reset
		// to white. Unknown positions change nothing.
		switch (position) {
			case PAGE_LIVE: {
				liveLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
				libraryLabel.setTextColor(getResources().getColor(android.R.color.white));
				latestLabel.setTextColor(getResources().getColor(android.R.color.white));
				liveIcon.setImageResource(R.drawable.ic_red_live);
				libraryIcon.setImageResource(R.drawable.ic_library);
				latestIcon.setImageResource(R.drawable.ic_latest);

				shopLabel.setTextColor(getResources().getColor(android.R.color.white));
				shopIcon.setImageResource(R.drawable.ic_public_white);
				break;
			}
			case PAGE_LIBRARY: {
				liveLabel.setTextColor(getResources().getColor(android.R.color.white));
				libraryLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
				latestLabel.setTextColor(getResources().getColor(android.R.color.white));
				shopLabel.setTextColor(getResources().getColor(android.R.color.white));
				liveIcon.setImageResource(R.drawable.ic_live);
				libraryIcon.setImageResource(R.drawable.ic_red_library);
				latestIcon.setImageResource(R.drawable.ic_latest);
				shopIcon.setImageResource(R.drawable.ic_public_white);

				break;
			}
			case PAGE_LATEST: {
				liveLabel.setTextColor(getResources().getColor(android.R.color.white));
				libraryLabel.setTextColor(getResources().getColor(android.R.color.white));
				latestLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
				liveIcon.setImageResource(R.drawable.ic_live);
				libraryIcon.setImageResource(R.drawable.ic_library);
				latestIcon.setImageResource(R.drawable.ic_red_latest);
				shopLabel.setTextColor(getResources().getColor(android.R.color.white));
				shopIcon.setImageResource(R.drawable.ic_public_white);
				break;
			}
			case PAGE_SHOP: {
				liveLabel.setTextColor(getResources().getColor(android.R.color.white));
				libraryLabel.setTextColor(getResources().getColor(android.R.color.white));
				latestLabel.setTextColor(getResources().getColor(R.color.white));
				liveIcon.setImageResource(R.drawable.ic_live);
				libraryIcon.setImageResource(R.drawable.ic_library);
				latestIcon.setImageResource(R.drawable.ic_latest);
				shopLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
				shopIcon.setImageResource(R.drawable.ic_public_red);
				break;
			}


			default: {
				break;
			}
		}
	}

	private void showLoading(boolean autoPlay) {
		// Audio path: the spinner replaces the play button until updatePlaybackState hides it once
		// the session reports playing, paused, stopped or none.
		playerProgressBar.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		isAudio = true;
		showPlayerView(isAudio);
		if (playerFragment != null) {

			// Stops any video first so audio and video do not play together.
			playerFragment.stopPlayback();
		}

		youtubeLayout.maximize();


	}

	/**
	 * Exactly one of the audio and video layouts is visible at a time; the flag passed in is the
	 * isAudio field, which is true only on the audio path.
	 */
	private void showPlayerView(boolean isAudio) {
		// The sheet starts hidden in inflateContent, so the first playback of either kind is what
		// makes it appear.
		youtubeLayout.setVisibility(View.VISIBLE);
		youtubeLayout.maximize();

		if (isAudio) {
			songImage.setVisibility(View.VISIBLE);
			suuPlayerView.setVisibility(View.GONE);

			audioLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
		} else {
			songImage.setVisibility(View.GONE);
			suuPlayerView.setVisibility(View.VISIBLE);

			audioLayout.setVisibility(View.GONE);

			videoLayout.setVisibility(View.VISIBLE);


		}
	}

	private void updatePlayButton(boolean isPlaying) {
		if (isPlaying) {
			// The icon shows the action a tap will take: pause while playing, play otherwise.
			playButton.setImageResource(R.drawable.ic_pause_black_24dp);
		} else {
			playButton.setImageResource(R.drawable.ic_play);
		}
	}

	//bind tab and pager views
	private void inflateContent() {
		//labels
		liveLabel = findViewById(R.id.tvLive);
		libraryLabel = findViewById(R.id.tvLibrary);
		latestLabel = findViewById(R.id.tvLatest);
		shopLabel = findViewById(R.id.tvShop);

		liveIcon = findViewById(R.id.imgLive);
		libraryIcon = findViewById(R.id.imgLibrary);
		latestIcon = findViewById(R.id.imgLatest);
		liveTab = findViewById(R.id.lnLive);
		libraryTab = findViewById(R.id.lnLibrary);
		latestTab = findViewById(R.id.lnLatest);
		shopTab = findViewById(R.id.lnShop);
		shopIcon = findViewById(R.id.imgShop);

		// The sheet stays hidden until the first playback calls showPlayerView.
		youtubeLayout = findViewById(R.id.youtubeLayout);
		youtubeLayout.setVisibility(View.GONE);
		playerToolbar = findViewById(R.id.c_toolbar);
		youtubeLayout.setDragCallback(new YoutubeLayout.DragCallback() {
			@Override
			public void onExpanded() {

			}

			@Override
			public void onSlide(float offset) {
				// Toolbar fades as the sheet is dragged. For example, an offset of 0.25 gives
				// alpha 0.75.
				playerToolbar.setAlpha(1 - offset);
			}

			@Override
			public void onCollapsed() {

			}
		});

		//tab listeners
		shopTab.setOnClickListener(this);
		liveTab.setOnClickListener(this);
		libraryTab.setOnClickListener(this);
		latestTab.setOnClickListener(this);

		viewPager = findViewById(R.id.view_pagger);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		// With four pages, a limit of 3 keeps every page alive while any one is shown, so
		// switching tabs does not rebuild fragments.
		viewPager.setOffscreenPageLimit(3);
		// Set before the page listener is attached, so this first selection does not run
		// updateTabColors.
		viewPager.setCurrentItem(PAGE_LIVE);

		//highlight the selected tab
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Covers swipes as well as tab taps, so the highlight follows the page actually
				// shown.
				updateTabColors(position);
			}
		});

	}

	private void loadAnimations() {
		// Uses the context field inherited from the base activity.
		slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
		slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
		slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);

	}

	private void showActionMenu() {
		// Each action receives actionButton as its anchor view.
		PopupMenus.showPopupMenu(context, actionButton, R.menu.menu_action_player, new MenuItemListener() {
			@Override
			public void onMenuItemSelected(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.action_volumn:
						AudioManager audio = (AudioManager) MainActivity.this.getSystemService(Context.AUDIO_SERVICE);
						// ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel for media
						// without changing the level.
						audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
						break;
					case R.id.action_favorite:
						nowPlayingVM.onClickFavorite(actionButton);
						break;
					case R.id.action_download:
						nowPlayingVM.onClickDownload(actionButton);
						break;
					case R.id.action_share:
						nowPlayingVM.onClickShare(actionButton);
				}
			}
		});
	}

	private void toggleRepeat() {
		PlaybackManager manager = PlaybackManager.getInstance();
		// Reads the shared manager's current flag, flips it through its setter, then updates the
		// icon and shows a toast naming the new mode.
		if (manager.repeat) {
			manager.setRepeat(false);
			repeatButton.setImageResource(R.drawable.ic_player_repeat_all);
			AppUtils.showToast(this, R.string.no_repeat);
		} else {
			manager.setRepeat(true);
			repeatButton.setImageResource(R.drawable.ic_player_repeat_all_pressed);
			AppUtils.showToast(this, R.string.repeat);

		}
	}

	private void toggleShuffle() {
		PlaybackManager manager = PlaybackManager.getInstance();
		// Same flip as toggleRepeat, applied to the shuffle flag and its icon.
		if (manager.shuffle) {
			manager.setShuffle(false);
			shuffleButton.setImageResource(R.drawable.ic_player_shuffle);
			AppUtils.showToast(this, R.string.no_shuffe);

		} else {
			manager.setShuffle(true);
			shuffleButton.setImageResource(R.drawable.ic_player_shuffle_selected);

			AppUtils.showToast(this, R.string.shuffer);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Favorites and the queue open as list screens over the pages. Both close through
			// closeScreen.
			case R.id.action_favorites:
				openScreen(FavoriteFragment.newInstance());
				break;
			case R.id.action_queue:
				openScreen(QueueFragment.newInstance());
				break;
			case R.id.action_settings:
				// Settings goes straight to showScreen, so it sets the same back listener itself.
				SettingsFragment settings = SettingsFragment.newInstance();
				settings.setBackListener(closeScreen);
				showScreen(settings);
				break;
		}

		// The parent result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a list screen in content_second, over the pages; its back button closes it.
	 */
	private void openScreen(BaseListNavFragment fragment) {
		fragment.setBackListener(closeScreen);
		showScreen(fragment);
	}

	/**
	 * Like the tabs, minimises the player first, so the screen is not hidden behind it.
	 */
	private void showScreen(Fragment fragment) {
		// No back-stack entry is added, so the screen leaves only through closeScreen. Replacing
		// keeps at most one screen in the container.
		youtubeLayout.minimize();
		secondContent.setVisibility(View.VISIBLE);
		// commit() is asynchronous, so the fragment's views appear after this method returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_second, fragment).commit();
	}

	private final BackListener closeScreen = new BackListener() {
		@Override
		public void onBack() {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// commitNow removes the screen before the container is hidden, so nothing is left
			// attached behind a hidden container.
			fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.content_second)).commitNow();
			secondContent.setVisibility(View.GONE);
			// Reapplies the stored keep-screen preference so the window flag matches it once the
			// screen closes.
			updateKeepScreen();
		}
	};

	private void updateKeepScreen() {
		// Also run on every resume, so the window flag always follows the stored preference.
		if (FavoriteStore.isKeepScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void onConnected() {
		// Get the token for the MediaSession
		MediaSessionCompat.Token token = mediaBrowser.getSessionToken();

		// Create a MediaControllerCompat
		MediaControllerCompat mediaController = null;
		// Creating the controller can throw RemoteException. Then no controller is stored and
		// connectController is not called, so the sheet gets no session updates.
		try {
			mediaController =
					new MediaControllerCompat(this, token);


			// Save the controller
			MediaControllerCompat.setMediaController(this, mediaController);
		} catch (RemoteException e) {
			e.printStackTrace();
			// Returning here leaves the callback unregistered; onStop's null check on the
			// controller covers this case.
			return;
		}

		// Finish building the UI
		connectController();
	}

	/**
	 * Registered in connectController and removed in onStop, so updates only arrive while the
	 * activity is started and connected.
	 */
	MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			updatePlaybackState(state);
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata) {
			// Null metadata leaves the titles and duration as they were.
			if (metadata != null) {
				updateDescription(metadata.getDescription());
				updateMetadata(metadata);
			}
		}
	};


	private void onReset() {

	}


	private void connectController() {
		// onConnected calls this only once it has stored a controller.
		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
		// The callback is registered before reading the current state, so a change right after
		// this point still reaches the screen.
		mediaController.registerCallback(controllerCallback);
		// Display the initial state
		PlaybackStateCompat stateCompat = mediaController.getPlaybackState();
		// Sets playbackState, so the updateProgress call below has a position to show.
		updatePlaybackState(stateCompat);

		MediaMetadataCompat metadata = mediaController.getMetadata();
		if (metadata != null) {
			updateDescription(metadata.getDescription());
			updateMetadata(metadata);
		}

		updateProgress();
		// For buffering, this restarts ticks that updatePlaybackState has just stopped.
		if (stateCompat != null && (stateCompat.getState() == PlaybackStateCompat.STATE_PLAYING ||
				stateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
			startProgressUpdates();
		}


	}

	private void initPlayerViews() {
		titleText = findViewById(R.id.c_tv_title);

		progressSeekBar = findViewById(R.id.srb_progress);
		startTimeText = findViewById(R.id.txt_start_time);
		totalTimeText = findViewById(R.id.txt_total_time);
		bottomTitleText = findViewById(R.id.tv_title);

		//other views

		shuffleButton = findViewById(R.id.btn_shuffer);
		playButton = findViewById(R.id.btn_play);
		playerProgressBar = findViewById(R.id.progress_bar);
		repeatButton = findViewById(R.id.btn_repeat);
		nextButton = findViewById(R.id.btn_next);
		prevButton = findViewById(R.id.btn_prev);
		backButton = findViewById(R.id.c_btn_back);
		actionButton = findViewById(R.id.c_btn_action);
		secondContent = findViewById(R.id.content_second);
		slideUpContent = findViewById(R.id.content_slide_up);
		webView = youtubeLayout.findViewById(R.id.web_view);
		youtubeContainer = youtubeLayout.findViewById(R.id.lo_youtube);
		youtubeProgressContainer = youtubeLayout.findViewById(R.id.progress_bar_youtube);
		// The web view and its container are each given three quarters of the screen height. For
		// example, on a 1920 px screen that is 1440 px. Each view gets its own params object.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(this) * 3 / 4);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(this) * 3 / 4);

		youtubeContainer.setLayoutParams(params1);
		webView.setLayoutParams(params2);
		// The video fragment plays some content inside this web view, which needs JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		suuPlayerView = youtubeLayout.findViewById(R.id.player_view);
		songImage = findViewById(R.id.img_song);

		audioLayout = findViewById(R.id.lo_audio);
		videoLayout = findViewById(R.id.lo_video);

		bottomMenu = findViewById(R.id.layout_bottom_menu);

		// The fragment is created here, but it receives its views only when startPlayer first
		// runs.
		attachPlayerFragment();

		// The next and previous buttons are given this as a listener, but the listeners set below
		// replace it, so onClick never receives them.
		shuffleButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

		// getMediaController returns the controller stored in onConnected. Before the session
		// connects, it has none.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(MainActivity.this);
				controllerCompat.getTransportControls().skipToNext();
			}
		});


		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MediaControllerCompat controller = MediaControllerCompat.getMediaController(MainActivity.this);
				controller.getTransportControls().skipToPrevious();
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				togglePlayPause();
			}
		});

		// The seek bar works in milliseconds, matching the duration set in updateMetadata.
		progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: progress 65000 ms becomes 65 s and is shown as 01:05. This also runs
				// for progress set by ticks, not only for user drags.
				startTimeText.setText(DateUtils.formatElapsedTime(progress / 1000));


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Ticks pause while the thumb is held so they do not pull it back during the drag.
				stopProgressUpdates();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(MainActivity.this);
				// The session seeks to the released position, then ticks resume from it.
				mediaController.getTransportControls().seekTo(seekBar.getProgress());
				startProgressUpdates();


			}
		});

		// Created here but connected only in onStart. Its callback delivers the session token to
		// onConnected.
		mediaBrowser = new MediaBrowserCompat(this,
				new ComponentName(this, MusicService.class), connectionCallback, null);
	}

	private void attachPlayerFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		playerFragment = VideoPlayerFragment.newInstance();
		transaction.replace(R.id.content_video, playerFragment);
		// The commit is asynchronous, so the fragment's own views are not ready when this returns.
		transaction.commit();
	}

	private void togglePlayPause() {
		// Needs a connected controller. A null state does nothing.
		PlaybackStateCompat stateCompat = MediaControllerCompat.getMediaController(this).getPlaybackState();
		if (stateCompat != null) {


			MediaControllerCompat.TransportControls controls =
					MediaControllerCompat.getMediaController(this).getTransportControls();
			switch (stateCompat.getState()) {
				// Buffering is treated like playing, so a tap while loading pauses.
				case PlaybackStateCompat.STATE_PLAYING: // fall through
				case PlaybackStateCompat.STATE_BUFFERING:
					controls.pause();
					stopProgressUpdates();
					break;
				case PlaybackStateCompat.STATE_PAUSED:
				case PlaybackStateCompat.STATE_STOPPED:
					controls.play();

					startProgressUpdates();
					break;
				default:
					Log.d("onClick with state ", " " + stateCompat.getState());
			}
		}

	}

	private void pausePlayback() {
		// Without a connected session there is no controller, and nothing to stop.
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
		PlaybackStateCompat stateCompat = controller == null ? null : controller.getPlaybackState();
		// Only playing or buffering audio is stopped. A paused or stopped session is left as it
		// is.
		if (stateCompat != null) {
			MediaControllerCompat.TransportControls controls = controller.getTransportControls();
			switch (stateCompat.getState()) {
				case PlaybackStateCompat.STATE_PLAYING: // fall through
				case PlaybackStateCompat.STATE_BUFFERING:
					controls.stop();
					stopProgressUpdates();
					break;
				default:
					Log.d("onClick with state ", " " + stateCompat.getState());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner is paused along with the activity and resumed in onResume.
		adView.pause();
		// AppController's session is started on pause and stopped on resume.
		AppController.startSession();

	}


	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		AppController.stopSession();
		// The stored keep-screen preference is applied each time the activity returns to the
		// front.
		updateKeepScreen();


	}

	/**
	 * Only a successful connection leads to a controller. Suspension and failure are logged and
	 * leave the screen without session updates.
	 */
	private final MediaBrowserCompat.ConnectionCallback connectionCallback =
			new MediaBrowserCompat.ConnectionCallback() {
				@Override
				public void onConnected() {
					MainActivity.this.onConnected();
				}

				@Override
				public void onConnectionSuspended() {
					Log.e("MediaBrowserCompat", "onConnectionSuspended");
				}

				@Override
				public void onConnectionFailed() {
					Log.e("MediaBrowserCompat", "onConnectionFailed");
				}
			};

	@Override
	public void onStart() {
		super.onStart();
		// The @Subscribe handlers receive events only between onStart and onStop.
		EventBus.getDefault().register(this);


		// The connection completes later, through connectionCallback.
		mediaBrowser.connect();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering matches the registration in onStart, so each start and stop cycle
		// registers exactly once.
		EventBus.getDefault().unregister(this);

		MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(this);
		if (controllerCompat != null) {

			// The controller is null if the connection never succeeded, so unregistering is
			// skipped then.
			controllerCompat.unregisterCallback(controllerCallback);
		}
		// The next onStart connects again and onConnected builds a fresh controller.
		mediaBrowser.disconnect();
	}


}
