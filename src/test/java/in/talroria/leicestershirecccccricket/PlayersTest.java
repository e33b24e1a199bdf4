/*
 * Tests, under Robolectric, the player picker (PlayerScreenActivity), the pager of player cards it
 * opens (TeamPlayerScreenActivity) and the statistics screen (PlayerDetailScreenActivity). Each
 * picker is built from an Intent made by team(), which turns a JSON array into TeamPlayer objects
 * and adds the match type and its caption. Anything driven by time, such as the cover flow
 * settling, the swap of a card's figures or the reveal chain, is moved on by idleFor before the
 * assertions. A tap on the picker leaves an Intent on its shadow, and TestSupport.next opens that
 * Intent as the cards screen.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import in.talroria.leicestershirecccccricket.model.TeamPlayer;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import static in.talroria.leicestershirecccccricket.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player picker, the player cards and the statistics reveal. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * Three players, one per role. Only Alex Moore carries a sponsorImage, which the first test
     * needs. Ben Carter has both bowling and batting figures, so his card can swap between them.
     * Chris Lane has stumping in place of best_wicket.
     */
    private static final String TEAM = "["
            + "{'title':'Alex Moore','playerRole':'Batsman','playerStatistics':{'matches':'42','innings':'70','runs':'2890',"
            + "'highest':'187','century':'7','batting_average':'43.1','sponsorImage':'http://localhost:1/sponsor.png'}},"
            + "{'title':'Ben Carter','playerRole':'Bowler','playerStatistics':{'matches':'38','wickets':'141','wickets_5':'6',"
            + "'best_wicket':'7/45','catches':'9','bowling_average':'24.6','innings':'30','runs':'410','highest':'45',"
            + "'century':'0','batting_average':'12.1'}},"
            + "{'title':'Chris Lane','playerRole':'Wicket Keeper','playerStatistics':{'matches':'35','wickets':'0',"
            + "'wickets_5':'0','stumping':'12','catches':'88','bowling_average':'0'}}]";

    /**
     * The caption is the match type plus " caption", so "Test" gives "Test caption", which the
     * cards test checks. An input of "[]" gives an empty list, which the picker refuses.
     */
    private static Intent team(String matchType, String json) {
        ArrayList<TeamPlayer> players = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, TeamPlayer[].class)));
        return new Intent().putExtra("TeamPlayer", players).putExtra("MatchType", matchType)
                .putExtra("MatchTypeCaption", matchType + " caption");
    }

    /**
     * Moves the main looper's clock on by the given time and runs every task that falls due within
     * it, so delayed steps and animations can finish without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pickerShowsACardPerPlayerWithTheSponsorAndOpensTheTappedOne() throws Exception {
        PlayerScreenActivity picker = Robolectric.buildActivity(PlayerScreenActivity.class, team("Test", TEAM)).setup().get();
        FeatureCoverFlow flow = picker.findViewById(R.id.picker);
        // Gives the cover flow time to lay out its children before getChildAt(0) is read.
        idleFor(100);
        assertEquals(3, flow.getAdapter().getCount());
        assertEquals("Alex Moore", ((TextView) flow.getChildAt(0).findViewById(R.id.txtPlayerName_PlayerItem)).getText().toString());
        // With the match type "Test", the first logo shows and the second is hidden. The next test
        // checks the reverse for the other types.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.imgTeamLogo1_PlayerActivity).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.imgTeamLogo2_PlayerActivity).getVisibility());
        // The sponsor image shows while the first player, the only one with a sponsorImage, is
        // selected.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_sponsor_image).getVisibility());

        // Selecting Ben Carter, who has no sponsor, hides the image once the flow has settled.
        flow.setSelection(1);
        idleFor(100);
        assertEquals(View.GONE, picker.findViewById(R.id.iv_sponsor_image).getVisibility());

        // Tapping position 1 starts the cards screen with "Position" 1, so the pager opens on the
        // tapped player.
        flow.performItemClick(flow.getSelectedView(), 1, 1);
        // getNextStartedActivity takes the Intent off the shadow's list, so a second call would
        // not see it again.
        Intent cards = shadowOf(picker).getNextStartedActivity();
        assertEquals(TeamPlayerScreenActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(1, cards.getIntExtra("Position", -1));

        picker.findViewById(R.id.imgClose_PlayerActivity).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerLogoFollowsTheMatchTypeAndAnEmptyTeamCloses() {
        // Parallel arrays: types[i] must show logos[i] in the second logo view.
        String[] types = {"T20", "One Day"};
        int[] logos = {R.drawable.t20_team_logo, R.drawable.oneday_team_logo};
        for (int i = 0; i < types.length; i++) {
            Activity picker = Robolectric.buildActivity(PlayerScreenActivity.class, team(types[i], TEAM)).setup().get();
            ImageView logo = picker.findViewById(R.id.imgTeamLogo2_PlayerActivity);
            assertEquals(View.GONE, picker.findViewById(R.id.imgTeamLogo1_PlayerActivity).getVisibility());
            assertEquals(View.VISIBLE, logo.getVisibility());
            // Checks which drawable resource the logo was made from, not only that a logo is
            // present.
            assertEquals(logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        // An empty team gets a toast and finishes during setup, before the screen is used.
        Activity empty = Robolectric.buildActivity(PlayerScreenActivity.class, team("Test", "[]")).setup().get();
        assertEquals("No Player found", latestToast());
        assertTrue(empty.isFinishing());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Each of the four label views holds a batting label or a bowling label, depending on the role
     * and the toggle. The labels are joined with spaces in a fixed order, giving one string to
     * compare.
     */
    private static String labels(View card) {
        return text(card, R.id.txtLabel_Innings_FiveWicket_PlayerDetailScreen) + " " + text(card, R.id.txtLabel_Runs_Wickets_PlayerDetailScreen)
                + " " + text(card, R.id.txtLabel_HighestRuns_BestWicket_PlayerDetailScreen) + " " + text(card, R.id.txtLabel_Century_Catches_PlayerDetailScreen);
    }

    /**
     * The average comes first, then the same four slots as labels(), so each figure lines up with
     * its label.
     */
    private static String figures(View card) {
        return text(card, R.id.txt_Average_PlayerDetailScreen) + " " + text(card, R.id.txt_Innings_FiveWicket_PlayerDetailScreen)
                + " " + text(card, R.id.txt_Runs_Wickets_PlayerDetailScreen) + " " + text(card, R.id.txt_HighestRuns_BestWicket_PlayerDetailScreen)
                + " " + text(card, R.id.txt_Century_Catches_PlayerDetailScreen);
    }

    @Test
    public void cardsShowEachPlayersFiguresByRoleAndSwapThem() throws Exception {
        // The controller is kept so that the picker can later be paused and resumed after the
        // cards screen closes.
        ActivityController<PlayerScreenActivity> pickerController = Robolectric.buildActivity(PlayerScreenActivity.class, team("Test", TEAM)).setup();
        idleFor(100);
        FeatureCoverFlow flow = pickerController.get().findViewById(R.id.picker);
        flow.performItemClick(flow.getSelectedView(), 1, 1);
        // The picker's own Intent is reused, so the cards screen gets the whole team and Position
        // 1.
        Activity cards = TestSupport.next(pickerController.get());
        ViewPager pager = cards.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals(1, pager.getCurrentItem());

        View batsman = pages.getItem(0).getView();
        assertEquals("Alex Moore", text(batsman, R.id.txtPlayerNamePlayerDetailsScreen));
        assertEquals("Test caption", text(batsman, R.id.txtMatchDisplayNamePlayerDetailsScreen));
        assertEquals("42", text(batsman, R.id.txt_Matches_PlayerDetailScreen));
        // A batsman shows batting labels, and his figures follow the order of figures(): 43.1
        // average, 70 innings, 2890 runs, 187 highest score, 7 centuries.
        assertEquals("INNING RUNS HIGHEST CENTURY", labels(batsman));
        assertEquals("43.1 70 2890 187 7", figures(batsman));
        ImageView bowling = batsman.findViewById(R.id.imgBowlingStyle_PlayerDetailsScreen);
        // The bowling toggle on a batsman's card is dimmed to half alpha and disabled.
        assertEquals(0.5f, bowling.getAlpha(), 0f);
        assertFalse(bowling.isEnabled());

        View bowler = pages.getItem(1).getView();
        // A bowler shows bowling first: 24.6 average, 6 five-wicket hauls, 141 wickets, 7/45 best,
        // 9 catches.
        assertEquals("5 WICKETS WICKETS BEST CATCHES", labels(bowler));
        assertEquals("24.6 6 141 7/45 9", figures(bowler));
        // The wicket keeper's third slot reads STUMPED and holds stumping (12), not a best figure.
        // His unset bowling figures show as 0.
        assertEquals("5 WICKETS WICKETS STUMPED CATCHES", labels(pages.getItem(2).getView()));
        assertEquals("0 0 0 12 88", figures(pages.getItem(2).getView()));

        // The batting toggle hides the runs panel at once. The batting labels and figures only
        // appear after the swap has run, which is why the checks wait 300 ms.
        bowler.findViewById(R.id.imgBattingStyle_PlayerDetailsScreen).performClick();
        assertEquals(View.INVISIBLE, bowler.findViewById(R.id.relativePlayerRuns_PlayerDetailsScreen).getVisibility());
        idleFor(300);
        assertEquals("INNING RUNS HIGHEST CENTURY", labels(bowler));
        assertEquals("12.1 30 410 45 0", figures(bowler));
        bowler.findViewById(R.id.imgBowlingStyle_PlayerDetailsScreen).performClick();
        idleFor(300);
        assertEquals("5 WICKETS WICKETS BEST CATCHES", labels(bowler));
        // A long idle lets every remaining animation end, after which the century and catches
        // figure is shown again.
        idleFor(5000);
        assertTrue(bowler.findViewById(R.id.txt_Century_Catches_PlayerDetailScreen).isShown());

        // Home finishes the cards screen, and the picker follows on its next resume.
        bowler.findViewById(R.id.imgHome_PlayerDetailsScreen).performClick();
        assertTrue(cards.isFinishing());
        pickerController.pause().resume();
        assertTrue(pickerController.get().isFinishing());
    }

    @Test
    public void cardsBackClosesOnlyTheCards() throws Exception {
        PlayerScreenActivity picker = Robolectric.buildActivity(PlayerScreenActivity.class, team("Test", TEAM)).setup().get();
        // The cards screen is built without the picker's extras, because only its back button is
        // used.
        Activity cards = Robolectric.buildActivity(TeamPlayerScreenActivity.class).setup().get();
        cards.findViewById(R.id.imgBack_PlayerDetailsScreen).performClick();
        assertTrue(cards.isFinishing());
        // Back leaves the static home flag unset, so the picker keeps running.
        assertFalse(PlayerScreenActivity.isPressHome);
        assertFalse(picker.isFinishing());
    }

    @Test
    public void statsPanelsAllShowAndTheChainEndsInTheTurn() {
        // The screen is opened without extras, and 3000 ms of idle time lets its timed reveal
        // chain run to the end.
        Activity stats = Robolectric.setupActivity(PlayerDetailScreenActivity.class);
        idleFor(3000);
        int[] panels = {R.id.linearPlayerAverage_PlayerDetailsScreen, R.id.linearPlayerMatches_PlayerDetailsScreen,
                R.id.linearPlayerInning_PlayerDetailsScreen, R.id.linearPlayerRuns_PlayerDetailsScreen,
                R.id.linearPlayerHighestRun_PlayerDetailsScreen, R.id.linearPlayerCentury_PlayerDetailsScreen};
        for (int panel : panels) {
            assertTrue(stats.findViewById(panel).isShown());
        }
        // the last step of the chain turns the panels in pairs, the later panel of each pair last
        for (int i = 3; i < panels.length; i++) {
            // The loop starts at index 3, so only the runs, highest and century panels are checked
            // for a RotateAnimation. The first three are only checked for being shown.
            assertTrue(stats.findViewById(panels[i]).getAnimation() instanceof RotateAnimation);
        }
    }
}
