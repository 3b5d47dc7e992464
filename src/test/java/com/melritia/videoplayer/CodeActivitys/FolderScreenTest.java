/*
 * Tests the folder screen under Robolectric on a media library filled from a temporary folder.
 * Each test starts CodeMainActivity through AppHost, which runs the scan service the screen starts
 * and idles the main looper. The test then lays the list out to reach row views, clicks or
 * long-clicks them, and opens the next started activity as the video list or the player. The
 * checks cover opening folders with and without a network, selection mode and its bar, the
 * last-played highlight and the native ad row. tearDown clears the served ad and the static folder
 * list so no test sees another's state.
 */
package com.melritia.videoplayer.CodeActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.melritia.videoplayer.AppHost;
import com.melritia.videoplayer.EqualizerHostFix;
import com.melritia.videoplayer.PlayerHost;
import com.melritia.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MediaLibrary;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Folders A..E (rows 0..4), each holding x2.mp4 and x1.mp4. */
    @Before
    public void setUp() throws IOException {
        // Each folder gets x2.mp4 before x1.mp4, so the expected x1-then-x2 titles show the list
        // does not simply follow creation order.
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            folder.newFolder(name);
            folder.newFile(name + "/" + name.toLowerCase() + "2.mp4");
            folder.newFile(name + "/" + name.toLowerCase() + "1.mp4");
        }
        AppHost.mediaLibrary(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Resets to no served ad, the state the other tests start from.
        AdLoader.serve(null);
        // MediaLibrary.groups is static and outlives an activity, so it is reset by hand.
        MediaLibrary.groups = new ArrayList<>();
    }

    @Test
    public void tapOpensFolderAfterNoFillInterstitialOrAtOnceOffline() {
        CodeMainActivity main = AppHost.startMainScreen();
        row(main, 0).performClick();
        // The tap starts nothing at once: the list opens only after idling lets the interstitial
        // fail and its callback run.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(Arrays.asList("a1.mp4", "a2.mp4"), titles(open(main)));

        // With no active network the tap opens the folder without any idling.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(main, 4).performClick();
        assertEquals(Arrays.asList("e1.mp4", "e2.mp4"), titles(open(main)));
    }

    @Test
    @Config(shadows = EqualizerHostFix.class)
    public void tapOnVideoPlaysFolderFromThatVideo() {
        CodeMainActivity main = AppHost.startMainScreen();
        row(main, 1).performClick();
        Intent play = play(open(main), 1);

        assertEquals("code_folder", play.getStringExtra("type"));
        // The group extra is the row index as a string, "1" for folder B.
        assertEquals("1", play.getStringExtra("group"));
        // The Data extra is the same video list the main screen holds for that folder.
        assertEquals(MediaLibrary.groups.get(1).getPathlist(), play.getSerializableExtra("Data"));
        assertEquals(1, play.getIntExtra("position", -1));
        TextView title = PlayerHost.start(play).findViewById(R.id.title);
        // Position 1 of folder B is b2.mp4, since the list holds b1 then b2.
        assertEquals("b2.mp4", title.getText().toString());
    }

    @Test
    public void longPressSelectsTapsToggleAndBackClears() {
        CodeMainActivity main = AppHost.startMainScreen();
        View bar = main.findViewById(R.id.bottom_menu);
        TextView count = main.findViewById(R.id.selected_count);

        // A long press enters selection mode with that row selected: the bar shows, the count
        // reads 1 and only that row's background comes from the selected drawable.
        row(main, 1).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("1 Selected", count.getText().toString());
        assertEquals(R.drawable.code_bg_video_selected, selectionBackground(row(main, 1)));
        assertEquals(-1, selectionBackground(row(main, 2)));

        // In selection mode taps toggle rows instead of opening them, so rows 2 and 0 bring the
        // count to 3 and nothing starts even after idling.
        row(main, 2).performClick();
        row(main, 0).performClick();
        idle();
        assertEquals("3 Selected", count.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Unselecting rows 1 and 2 leaves one; unselecting row 0 as well ends selection mode and
        // hides the bar.
        row(main, 1).performClick();
        row(main, 2).performClick();
        assertEquals("1 Selected", count.getText().toString());
        row(main, 0).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());

        row(main, 3).performLongClick();
        // Back with a selection clears it and keeps the screen open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(-1, selectionBackground(row(main, 3)));
    }

    @Test
    @Config(shadows = EqualizerHostFix.class)
    public void lastPlayedFolderKeepsHighlightOnReturn() {
        // Built through a controller so the screen can be paused and resumed around the player.
        ActivityController<CodeMainActivity> screen = Robolectric.buildActivity(CodeMainActivity.class).setup();
        AppHost.runStartedServices();
        CodeMainActivity main = screen.get();
        row(main, 2).performClick();
        Intent play = play(open(main), 0);
        for (VideoItem video : MediaLibrary.groups.get(2).getPathlist()) {
            PlayerHost.playable(video.path, 10000);
        }
        // Paused as Android pauses a screen another activity covers.
        screen.pause();
        ActivityController<CodeVideoPlayActivity> player = Robolectric.buildActivity(CodeVideoPlayActivity.class, play).setup();
        PlayerHost.surfaceCreated(player.get().findViewById(R.id.SurfaceView));
        player.pause().stop().destroy();

        // Resuming starts a new scan; once its reply arrives, folder C (row 2) shows in the accent
        // colour.
        screen.resume();
        AppHost.runStartedServices();
        assertHighlighted(main, 2);
        // A selection started and cleared by back leaves that highlight in place.
        row(main, 2).performLongClick();
        main.onBackPressed();
        assertHighlighted(main, 2);
    }

    private static void assertHighlighted(CodeMainActivity main, int highlighted) {
        // Only the highlighted row uses colorAccent for name and count; the rest use black names
        // and gray counts.
        for (int i = 0; i < 5; i++) {
            TextView name = row(main, i).findViewById(R.id.folder_name);
            TextView count = row(main, i).findViewById(R.id.no_video);
            assertEquals(main.getColor(i == highlighted ? R.color.colorAccent : R.color.black), name.getCurrentTextColor());
            assertEquals(main.getColor(i == highlighted ? R.color.colorAccent : R.color.gray), count.getCurrentTextColor());
        }
    }

    @Test
    public void nativeAdRowKeepsPlaceholderOnNoFillAndShowsServedAd() {
        ActivityController<CodeMainActivity> screen = Robolectric.buildActivity(CodeMainActivity.class).setup();
        AppHost.runStartedServices();
        CodeMainActivity main = screen.get();
        // Row 4 carries a visible ad slot while row 0's is gone; with no ad served the slot keeps
        // its "Ad" placeholder and a toast reports error code 3.
        ViewGroup slot = row(main, 4).findViewById(R.id.fl_adplaceholder1);
        idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Ad", ((TextView) slot.getChildAt(0)).getText().toString());
        assertEquals("Failed to load native ad: 3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.fl_adplaceholder1).getVisibility());

        // Once an ad is served and the screen is paused and resumed, row 4's slot shows each text
        // asset, the 4.5 rating and the icon.
        AdLoader.serve(new UnifiedNativeAd("Head", "Body", "Install", new ColorDrawable(), "$1",
                "Store", 4.5, "Maker", new VideoController(true)));
        screen.pause().resume();
        AppHost.runStartedServices();
        View ad = adView(main);
        assertEquals(Arrays.asList("Head", "Body", "Install", "$1", "Store", "Maker"), Arrays.asList(
                text(ad, R.id.ad_headline), text(ad, R.id.ad_body), text(ad, R.id.ad_call_to_action),
                text(ad, R.id.ad_price), text(ad, R.id.ad_store), text(ad, R.id.ad_advertiser)));
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void adAssetsTheAdLacksAreHidden() {
        // An ad with only a headline: the missing icon is GONE and the other missing assets are
        // INVISIBLE, so they still take up their space.
        AdLoader.serve(new UnifiedNativeAd("Head", null, null, null, null, null, null, null,
                new VideoController(false)));
        View ad = adView(AppHost.startMainScreen());
        assertEquals("Head", text(ad, R.id.ad_headline));
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        for (int id : new int[]{R.id.ad_body, R.id.ad_call_to_action, R.id.ad_price, R.id.ad_store,
                R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(id).getVisibility());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the folder list out and returns the view of row i. */
    private static View row(CodeMainActivity main, int i) {
        // A RecyclerView has no child views until laid out, so the rows are measured and laid out
        // first.
        AppHost.folderRows(main);
        return ((RecyclerView) main.findViewById(R.id.folder_list)).getChildAt(i);
    }

    private static int selectionBackground(View row) {
        // -1 means the background was not created from a resource.
        return shadowOf(row.findViewById(R.id.selection_bg).getBackground()).getCreatedFromResId();
    }

    /** The ad view that row 4's load put in its placeholder. */
    private static View adView(CodeMainActivity main) {
        ViewGroup slot = row(main, 4).findViewById(R.id.fl_adplaceholder1);
        // Idling lets the ad load deliver its view into the slot.
        idle();
        return slot.getChildAt(0);
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    private static CodeVideoListActivity open(CodeMainActivity main) {
        // Takes the next started activity's intent, which consumes it, and starts the video list
        // with it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CodeVideoListActivity.class, intent).setup().get();
    }

    private static List<Object> titles(CodeVideoListActivity list) {
        ListView videos = list.findViewById(R.id.video_list);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < videos.getAdapter().getCount(); i++) {
            titles.add(videos.getAdapter().getItem(i));
        }
        return titles;
    }

    private static Intent play(CodeVideoListActivity list, int index) {
        ListView videos = list.findViewById(R.id.video_list);
        // Passes the index as both position and id, which the list's click listener receives.
        videos.performItemClick(null, index, index);
        return shadowOf(list).getNextStartedActivity();
    }
}
