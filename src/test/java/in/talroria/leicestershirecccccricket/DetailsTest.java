/*
 * Builds each details screen directly from an intent extra and checks the fields it shows;
 * fixtures and news items are parsed by Gson from inline JSON. The fixture tests drive the
 * countdown by idling Robolectric's main looper for a set time, which runs the timer's due ticks.
 * The video tests read, through the VideoView's shadow, the clip each screen was given, and check
 * which of Skip and Back it offers.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import in.talroria.leicestershirecccccricket.model.MatchList;
import in.talroria.leicestershirecccccricket.model.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fixture and news details, and the video screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Pattern of the API's fixture times. 'T' and 'Z' are literals, so any formatter using it must
     * be set to UTC for the Z to be true.
     */
    private static final String API_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Reads a TextView's current text. A ClassCastException or NullPointerException here means the
     * id is not a TextView on that screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Formats start in UTC with API_DATE and splices it into single-quoted JSON, which Gson's
     * lenient reader accepts. isHomeGround goes in unquoted, so it parses as a boolean. The
     * fixture reaches MatchDetailActivity under the extra "matchDetail". setup() takes the screen
     * to resumed, so its countdown is already running when this returns.
     */
    private static Activity matchDetail(Date start, boolean homeGround) {
        SimpleDateFormat utc = new SimpleDateFormat(API_DATE);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        MatchList fixture = new Gson().fromJson("{'fixtureDate':'" + utc.format(start)
                + "','opposition1':'Club XI','opposition2':'Westvale','venue':'Westvale Park','isHomeGround':" + homeGround + "}", MatchList.class);
        return Robolectric.buildActivity(MatchDetailActivity.class, new Intent().putExtra("matchDetail", fixture)).setup().get();
    }

    @Test
    public void anUpcomingFixtureCountsDownToItsStart() {
        // the API's times are UTC; the device's zone is another
        TimeZone zone = TimeZone.getDefault();
        // The default zone is shared by the whole JVM. The finally block restores it so that later
        // tests do not format dates in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            countDownToAStartOneDayAndTwoHoursAway();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void countDownToAStartOneDayAndTwoHoursAway() {
        // 93810 s are 1 day, 2 hours, 3 minutes and 30 seconds; opening the screen takes some of them
        Date start = new Date(System.currentTimeMillis() + 93810 * 1000L);
        Activity detail = matchDetail(start, false);
        // The expected day is formatted in the default zone, Asia/Kolkata here. This checks that
        // the screen converts the UTC time to local time rather than printing the UTC day.
        String day = new SimpleDateFormat("dd/MM/yyyy").format(start);
        // With isHomeGround false, opposition2 is named first and opposition1 second. The
        // home-ground case below expects the reverse.
        assertEquals("Westvale", text(detail, R.id.txtTeam1Name_MatchDetail));
        assertEquals("Club XI", text(detail, R.id.txtTeam2Name_MatchDetail));
        assertEquals(day, text(detail, R.id.txtfixtureDate_MatchDetail));
        assertEquals("Match start at " + day, text(detail, R.id.txtfixtureDate_MatchDetails));
        assertEquals("Westvale Park", text(detail, R.id.txtAddress_MatchDetail));
        // 93810 s, less a few seconds of setup, still leaves 1 day, 2 hours and 3 minutes. So
        // these fields are exact, while the seconds field can only be bounded.
        assertEquals("1 2 3", text(detail, R.id.txtDay_MatchDetail) + " " + text(detail, R.id.txtHours_MatchDetail)
                + " " + text(detail, R.id.txtMinutes_MatchDetail));
        int seconds = Integer.parseInt(text(detail, R.id.txtSeconds_MatchDetail));
        // Exactly 30 would need setup to take no time at all. The lower bound of 20 allows up to
        // about ten seconds of setup.
        assertTrue(seconds > 20 && seconds < 30);
        // Idling one second runs one countdown tick, so the seconds field should drop by exactly
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(seconds - 1), text(detail, R.id.txtSeconds_MatchDetail));
    }

    @Test
    public void theCountdownStopsAtTheStart() {
        // The start is 5 s away. Idling 20 s carries the clock past it, and the fields must stop
        // at zero rather than go negative.
        Activity detail = matchDetail(new Date(System.currentTimeMillis() + 5000), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("0 0 0", text(detail, R.id.txtDay_MatchDetail) + " " + text(detail, R.id.txtHours_MatchDetail)
                + " " + text(detail, R.id.txtMinutes_MatchDetail));
        assertTrue(Integer.parseInt(text(detail, R.id.txtSeconds_MatchDetail)) >= 0);
    }

    @Test
    public void aPastHomeFixtureOrNoneHasNoCountdown() {
        // Without the extra, the screen stays open with its date and countdown fields empty.
        Activity none = Robolectric.setupActivity(MatchDetailActivity.class);
        assertEquals("", text(none, R.id.txtDay_MatchDetail) + text(none, R.id.txtfixtureDate_MatchDetail));

        // A start one day in the past, with isHomeGround true. Club XI is named first, and even
        // after a second no countdown text appears.
        Activity detail = matchDetail(new Date(System.currentTimeMillis() - 86400000L), true);
        assertEquals("Club XI", text(detail, R.id.txtTeam1Name_MatchDetail));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(detail, R.id.txtDay_MatchDetail) + text(detail, R.id.txtSeconds_MatchDetail));
    }

    /**
     * Built the same way as matchDetail. The description is HTML, and the extra key here is
     * "NewsDetail".
     */
    private static Activity newsDetail(String date) {
        News news = new Gson().fromJson("{'title':'Squad named','category':'Team','newsDate':'" + date
                + "','description':'<p>The <b>squad</b> is named.</p>'}", News.class);
        return Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("NewsDetail", news)).setup().get();
    }

    @Test
    public void newsDetailShowsTheItemWithItsDate() {
        Activity detail = newsDetail("2026-12-15T09:30:00.000Z");
        assertEquals("Squad named", text(detail, R.id.txtTitle_Toolbar));
        assertEquals("Squad named", text(detail, R.id.imgTitle_NewsDetailScreen));
        assertEquals("Team", text(detail, R.id.imgType_NewsDetailScreen));
        // The API timestamp is shown as day, short month name and year.
        assertEquals("15 Dec 2026", text(detail, R.id.imgDate_NewsDetailScreen));
        // The HTML is shown as plain text; trim ignores any whitespace left around the rendered
        // text.
        assertEquals("The squad is named.", text(detail, R.id.txtDesc_NewsDetailScreen).trim());
        // A date that does not parse is shown as given.
        assertEquals("next week", text(newsDetail("next week"), R.id.imgDate_NewsDetailScreen));

        // With no news item, the screen shows the error toast and finishes.
        Activity empty = Robolectric.setupActivity(NewsDetailActivity.class);
        assertEquals("Something went wrong. Please try later.", TestSupport.latestToast());
        assertTrue(empty.isFinishing());
    }

    /**
     * Returns the URI handed to the screen's VideoView. For a raw resource, the URI ends in the
     * resource id, which the test below matches.
     */
    private static String clip(Activity video) {
        return shadowOf((VideoView) video.findViewById(R.id.videoViewVideoPlayerScreenActivity)).getVideoURIString();
    }

    @Test
    public void videoPlaysTheIntroWithSkipOrTheAutographsWithBack() {
        // "IntroVideo" set to true selects the intro clip, with Skip shown and Back gone.
        Activity intro = Robolectric.buildActivity(VideoPlayerScreenActivity.class, new Intent().putExtra("IntroVideo", true)).setup().get();
        assertTrue(clip(intro).endsWith("/" + R.raw.leicestershiresplanimationvid));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btnSkipVideoPlayerScreenActivity).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.imgBackVideoPlayerScreenActivity).getVisibility());

        // Without the extra, the screen plays the autographs clip, hides Skip and offers Back,
        // which finishes it.
        Activity autographs = Robolectric.setupActivity(VideoPlayerScreenActivity.class);
        assertTrue(clip(autographs).endsWith("/" + R.raw.players_autographs));
        assertEquals(View.GONE, autographs.findViewById(R.id.btnSkipVideoPlayerScreenActivity).getVisibility());
        autographs.findViewById(R.id.imgBackVideoPlayerScreenActivity).performClick();
        assertTrue(autographs.isFinishing());
    }
}
