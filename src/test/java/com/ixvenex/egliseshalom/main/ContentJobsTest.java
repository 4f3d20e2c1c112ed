/*
 * Drives the main activity's tabs on data from the local server: the library list and its shop
 * header, the all-videos page, sharing a row, the live list playing into the sheet, the latest
 * posts, the shop tab, tab highlighting and the offline snackbar. A tab is chosen by clicking its
 * container (lnLibrary, lnLatest, lnShop), which moves the pager and tints that tab's label with
 * colorPrimary. The expected strings show that texts joins the texts of a row, each followed by
 * "|". AppTest provides click, row, fragment, nextStartedActivity, idle and waitFor.
 */
package com.ixvenex.egliseshalom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvenex.egliseshalom.AppTest;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.core.AppSetup;
import com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding;
import com.ixvenex.egliseshalom.main.feed.LatestFragment;
import com.ixvenex.egliseshalom.main.live.LiveFragment;
import com.ixvenex.egliseshalom.main.shop.ShoppingFragment;
import com.ixvenex.egliseshalom.main.video2.AllVideosFragment;
import com.ixvenex.egliseshalom.main.video2.VideoHomeFragment;
import com.ixvenex.egliseshalom.player.PlaybackManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The tabs and their content, on the stand-in server's data.
 */
public class ContentJobsTest extends AppTest {

    /**
     * A tab counts as selected when its label's current color equals primary().
     */
    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int primary() {
        return activity.getResources().getColor(R.color.colorPrimary);
    }

    @Test
    public void libraryShowsFiveNewestAndHeaderOpensShop() {
        click(activity.findViewById(R.id.lnLibrary));
        // The library shows only the five newest videos, even though the all-videos page below
        // holds 30.
        RecyclerView videos = activity.findViewById(R.id.rcv_videos);
        assertTrue(texts(row(videos, 0)).startsWith("Sunday Service Live|"));
        assertTrue(texts(row(videos, 2)).startsWith("The Good Shepherd (John 10)|"));
        assertEquals(5, videos.getAdapter().getItemCount());

        // The header card opens the shop_link string in an ACTION_VIEW intent.
        click(activity.findViewById(R.id.card_header));
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.shop_link), intent.getDataString());
    }

    @Test
    public void libraryErrorShowsItsMessage() {
        // The URL is changed before the fragment is added so that its request goes to a path the
        // server does not have. commitNow adds the fragment at once, and the 404 comes back as a
        // toast with the "HTTP" message from onError.
        AppSetup.youtubeUrl = "http://localhost:8790/nothing";
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_second, VideoHomeFragment.newInstance()).commitNow();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 404"));
    }

    @Test
    public void allVideosOpensOverThePageAndBackCloses() {
        click(activity.findViewById(R.id.lnLibrary));
        click(activity.findViewById(R.id.tv_all_videos));
        // The all-videos page opens in content_video_second over the tabs.
        View frame = activity.findViewById(R.id.content_video_second);
        assertEquals(View.VISIBLE, frame.getVisibility());
        AllVideosFragment all = fragment(AllVideosFragment.class);
        assertTrue(texts(row(all.recyclerView, 1)).startsWith("Evening Prayer Live|"));
        // The count grows to 30 as more results arrive, so this polls instead of asserting at
        // once.
        waitFor(() -> all.recyclerView.getAdapter().getItemCount() == 30);
        View page = all.getView();
        // The page's own header is titled "Video" and hides its action button.
        assertEquals("Video", ((TextView) page.findViewById(R.id.c_tv_title)).getText());
        assertEquals(View.GONE, page.findViewById(R.id.c_btn_action).getVisibility());

        click(page.findViewById(R.id.c_btn_back));
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void videoRowShareSendsTheTitle() {
        click(activity.findViewById(R.id.lnLibrary));
        View row = row((RecyclerView) activity.findViewById(R.id.rcv_videos), 0);
        // The row's action image is reached through its data binding. The share item wraps a SEND
        // intent carrying the title in an ACTION_CHOOSER.
        click(((ItemVideoHomeBinding) DataBindingUtil.getBinding(row)).actionImage);
        pickPopupItem(R.id.action_share);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sunday Service Live", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveListsBroadcastsOnAirAndTapPlaysOne() {
        // Live is the first page and is shown at start, so its fragment exists without clicking a
        // tab.
        RecyclerView live = fragment(LiveFragment.class).recyclerView;
        assertEquals("LIVE|Sunday Service Live|", texts(row(live, 0)));
        assertEquals("LIVE|Evening Prayer Live|", texts(row(live, 1)));

        // Tapping a live row opens the player sheet, makes that item current and loads its YouTube
        // embed page into the web view with loadData.
        click(row(live, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youtubeLayout).getVisibility());
        assertEquals("vShalom0035", PlaybackManager.getInstance().getCurrent().id);
        WebView web = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("embed/vShalom0035"));
    }

    @Test
    public void latestListsPostsAndCardOpensLink() {
        click(activity.findViewById(R.id.lnLatest));
        View card = row(fragment(LatestFragment.class).recyclerView, 0);
        String texts = texts(card);
        // The card shows the post's text and then three numbers, each followed by "|".
        assertTrue(texts, texts.contains("We go live tonight at 18:30 for evening prayer. Bring your requests!|42|6|2|"));

        click(card);
        // Tapping the card opens the post's own link.
        assertEquals("https://www.facebook.com/church-page-0001/posts/1012", nextStartedActivity().getDataString());
    }

    @Test
    public void shopTabShowsTheShop() {
        click(activity.findViewById(R.id.lnShop));
        assertTrue(fragment(ShoppingFragment.class).getView().isShown());
        assertEquals(primary(), textColor(R.id.tvShop));
    }

    @Test
    public void tabsPageAndHighlightOnTapAndSwipe() {
        ViewPager pager = activity.findViewById(R.id.view_pagger);
        assertEquals(primary(), textColor(R.id.tvLive));
        click(activity.findViewById(R.id.lnLatest));
        // Pages are ordered Live 0, Library 1, Latest 2, Shop 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(primary(), textColor(R.id.tvLatest));
        assertTrue(textColor(R.id.tvLive) != primary());

        // Moving the pager directly also moves the highlight, so the tint follows page changes and
        // not only clicks. idle lets the page change listener run.
        pager.setCurrentItem(1);
        idle();
        assertEquals(primary(), textColor(R.id.tvLibrary));
        assertTrue(textColor(R.id.tvLatest) != primary());
    }

    @Test
    public void connectivityChangeShowsSnackbar() {
        // With no active network, the connectivity broadcast makes the activity show a snackbar
        // with msg_network_notify.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        TextView bar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.msg_network_notify), bar.getText().toString());
    }
}
