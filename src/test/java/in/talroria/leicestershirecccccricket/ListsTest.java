/*
 * Builds the home screens and both list modes of ActivityOfFragment, waits for their data from the
 * API server, then checks the rows and the intents they start. Loads finish asynchronously, so
 * each check on data comes after a waitFor condition. Row checks also need the RecyclerView to
 * have laid out and bound the row, because findViewHolderForAdapterPosition returns null for a
 * position with no view. The news test counts the server's recorded requests to prove which pages
 * were asked for.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import clubapi.ClubApiServer;
import in.talroria.leicestershirecccccricket.Fragment.HomeScreenFragment;
import in.talroria.leicestershirecccccricket.model.MatchList;
import in.talroria.leicestershirecccccricket.model.News;
import in.talroria.leicestershirecccccricket.model.TeamPlayer;

import static in.talroria.leicestershirecccccricket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team list of the home screens, the fixtures and the news, loaded from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Set from TestSupport.api() before each test. Its requests list records each request as
     * method, space and path with query, and requestsFor counts entries in that form.
     */
    private ClubApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        TestSupport.storeNewMember();
    }

    /** Each team button opens the player picker with that team. */
    private static void assertTeamButtons(Activity host, View home) {
        // buttons and teams are parallel arrays: button i must open the picker with team i's type
        // and caption.
        int[] buttons = {R.id.imgWhitePlayer_MainActivity, R.id.imgBlackPlayer_MainActivity, R.id.imgRedPlayer_MainActivity};
        String[][] teams = {{"Test", "County Championship"}, {"T20", "T20 Cup"}, {"One Day", "One-Day Cup"}};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent picker = shadowOf(host).getNextStartedActivity();
            assertEquals(PlayerScreenActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(teams[i][0], picker.getStringExtra("MatchType"));
            assertEquals(teams[i][1], picker.getStringExtra("MatchTypeCaption"));
            // The players arrive as a serializable ArrayList, with at least two entries and a
            // TeamPlayer first.
            ArrayList<?> players = (ArrayList<?>) picker.getSerializableExtra("TeamPlayer");
            assertTrue(players.size() >= 2 && players.get(0) instanceof TeamPlayer);
        }
    }

    @Test
    public void homeScreensLoadTheTeamsAndOpenEachTeamsPlayers() throws Exception {
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        final HomeScreenFragment home = (HomeScreenFragment) navigation.getSupportFragmentManager().findFragmentByTag("HOME");
        // TeamInfoList is non-null only once the team load has delivered, so the buttons are
        // checked after that.
        waitFor(() -> home.TeamInfoList != null);
        assertTeamButtons(navigation, home.getView());

        final MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        waitFor(() -> main.TeamInfoList != null);
        assertTeamButtons(main, main.getWindow().getDecorView());
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycleviewRecyclerViewScreen);
    }

    /**
     * The row must already be bound; an unbound position gives a null holder and a
     * NullPointerException here.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list is shown, its adapter holds exactly count items and row 0 is bound.
     * Checking the count alone would let rowText read a row that is not yet laid out.
     */
    private static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void fixturesSplitIntoUpcomingAndPastAndOpenTheirDetails() throws Exception {
        // The "Match" extra makes ActivityOfFragment show fixtures, with upcoming ones listed
        // first; there are three here.
        ActivityOfFragment screen = Robolectric.buildActivity(ActivityOfFragment.class,
                new Intent().putExtra("Match", "Match")).setup().get();
        RecyclerView list = list(screen);
        waitForRows(list, 3);
        assertEquals("Club XI vs Southam", rowText(list, 0, R.id.txtTeams_MatchItem));
        assertTrue(rowText(list, 0, R.id.txtDate_MatchItem).matches("\\d\\d/\\d\\d/\\d{4}"));

        // The past tab refills the same RecyclerView with past fixtures (again three) and shows
        // that tab's indicator view.
        screen.findViewById(R.id.rLayoutPastMatchListScreen).performClick();
        waitForRows(list, 3);
        assertEquals("Club XI vs Northshire", rowText(list, 0, R.id.txtTeams_MatchItem));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewPastMatchListScreen).getVisibility());

        // Row 1 of the past fixtures is the Westvale match. Its MatchList is passed whole under
        // "matchDetail".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Westvale", ((MatchList) detail.getSerializableExtra("matchDetail")).getOpposition2());
    }

    /**
     * Copies requests before counting, so the count does not iterate a list the server may still
     * be adding to. The path and query must match exactly, including parameter order.
     */
    private int requestsFor(String query) {
        return Collections.frequency(new ArrayList<>(api.requests), "GET /club//news?" + query);
    }

    @Test
    public void newsPagesByFourOnScrollOpensItemsAndRefreshesFromPageOne() throws Exception {
        ActivityOfFragment screen = Robolectric.buildActivity(ActivityOfFragment.class,
                new Intent().putExtra("News", "News")).setup().get();
        final RecyclerView list = list(screen);
        // Page-one requests are counted before the wait, and the refresh check below expects this
        // number plus one.
        final int firstPages = requestsFor("page=1&pagesize=4");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        assertEquals("Squad named for the season opener", rowText(list, 0, R.id.txtTitle_NewsItem));
        assertEquals("15 Dec 2026", rowText(list, 0, R.id.txtDate_NewsItem));

        // Scrolling far past the end asks for page 2. 4 + 2 items make 6, so page 2 holds the last
        // two items and must be requested exactly once.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(1, requestsFor("page=2&pagesize=4"));

        // Brings item 5, the last one, into view so that it has a bound row to click.
        list.scrollToPosition(5);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Membership renewals now open", ((News) detail.getSerializableExtra("NewsDetail")).getTitle());

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeContainerRecyclerViewScreen);
        // SwipeRefreshLayout has no public way to fire its listener. So the private field
        // mListener is read by reflection and onRefresh is called as a pull would call it. This
        // depends on the field's name inside the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must send one more page-one request and replace the six items with the four
        // from page one.
        waitFor(() -> requestsFor("page=1&pagesize=4") == firstPages + 1 && list.getAdapter().getItemCount() == 4);
    }
}
