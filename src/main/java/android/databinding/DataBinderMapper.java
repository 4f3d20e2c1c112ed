/*
 * Maps layout resource ids and layout tags to the binding class of each of twelve layouts.
 * getDataBinder switches on a layout id and calls that layout's static bind with the root view and
 * the component. getLayoutId turns a root view's tag string into the matching layout id, and
 * convertBrIdToString turns a BR id into its name through BR_KEYS. Ids and tags that are not
 * listed fall through to null or 0, never to an exception.
 */
package android.databinding;

import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.databinding.*;

/**
 * What the data binding compiler generates for the app: DataBindingUtil finds each layout's
 * binding class here.
 */
public class DataBinderMapper {

    /** The manifest's minSdkVersion; ViewDataBinding reads it. */
    static final int TARGET_MIN_SDK = 16;

    /**
     * Indexed by BR id: 0 is "_all" and 1 is "viewModel", so the array order must match the BR id
     * numbering.
     */
    private static final String[] BR_KEYS = {"_all", "viewModel"};

    public DataBinderMapper() {
    }

    /**
     * Each case hands the same view and component to that layout's bind and returns its result
     * unchanged.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout._base_list:
                return BaseListBinding.bind(view, component);
            case R.layout._base_list_fragment_nav:
                return BaseListFragmentNavBinding.bind(view, component);
            case R.layout.fragment_live:
                return FragmentLiveBinding.bind(view, component);
            case R.layout.fragment_settings:
                return FragmentSettingsBinding.bind(view, component);
            case R.layout.item_audio_row:
                return ItemAudioRowBinding.bind(view, component);
            case R.layout.item_news_feed:
                return ItemNewsFeedBinding.bind(view, component);
            case R.layout.item_row_live:
                return ItemRowLiveBinding.bind(view, component);
            case R.layout.item_song:
                return ItemSongBinding.bind(view, component);
            case R.layout.item_song_queue:
                return ItemSongQueueBinding.bind(view, component);
            case R.layout.item_video_all:
                return ItemVideoAllBinding.bind(view, component);
            case R.layout.item_video_home:
                return ItemVideoHomeBinding.bind(view, component);
            case R.layout.layout_list_playing:
                return LayoutListPlayingBinding.bind(view, component);
        }
        // Any layout id without a case lands here, so callers must expect null.
        return null;
    }

    /**
     * Returns null for every id and views array.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // Checked before the switch because a String switch on null throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Tags take the form "layout/<name>_0"; for example "layout/item_song_0" gives
        // R.layout.item_song.
        switch (tag) {
            case "layout/_base_list_0":
                return R.layout._base_list;
            case "layout/_base_list_fragment_nav_0":
                return R.layout._base_list_fragment_nav;
            case "layout/fragment_live_0":
                return R.layout.fragment_live;
            case "layout/fragment_settings_0":
                return R.layout.fragment_settings;
            case "layout/item_audio_row_0":
                return R.layout.item_audio_row;
            case "layout/item_news_feed_0":
                return R.layout.item_news_feed;
            case "layout/item_row_live_0":
                return R.layout.item_row_live;
            case "layout/item_song_0":
                return R.layout.item_song;
            case "layout/item_song_queue_0":
                return R.layout.item_song_queue;
            case "layout/item_video_all_0":
                return R.layout.item_video_all;
            case "layout/item_video_home_0":
                return R.layout.item_video_home;
            case "layout/layout_list_playing_0":
                return R.layout.layout_list_playing;
        }
        // 0 signals that the tag matched no layout.
        return 0;
    }

    String convertBrIdToString(int id) {
        // Bounds-checked lookup: id 1 gives "viewModel", while -1 or 2 give null instead of
        // throwing.
        return id < 0 || id >= BR_KEYS.length ? null : BR_KEYS[id];
    }
}
