/*
 * Tests the split of fixtures into upcoming and past by calendar day, the isSameDay helpers, and
 * the field checks of the sign-in, sign-up, profile and forgot-password forms. Every test runs
 * with the network off, switched by the Before and After methods. Offline, a form whose checks all
 * pass shows the PASSED toast, and that toast is how the tests tell that every check passed. The
 * private list fields of MatchListFragment and its setMatchData method are reached by reflection,
 * so renaming them breaks these tests.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import in.talroria.leicestershirecccccricket.Fragment.MatchListFragment;
import in.talroria.leicestershirecccccricket.model.MatchList;

import static in.talroria.leicestershirecccccricket.TestSupport.error;
import static in.talroria.leicestershirecccccricket.TestSupport.latestToast;
import static in.talroria.leicestershirecccccricket.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The date rules of the fixtures and the field rules of the account screens. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The error text put on an empty required field.
     */
    private static final String REQUIRED = "This field is required";
    /** Offline, a form that passes its checks says so instead of sending. */
    private static final String PASSED = "No Internet Connection Found!! Please Try Later on with Internet Connection.";

    @Before
    public void goOffline() {
        TestSupport.setOnline(false);
    }

    @After
    public void goOnline() {
        // Puts the network back after each test.
        TestSupport.setOnline(true);
    }

    private static MatchList fixture(String name, Calendar date) {
        // A null date writes "soon", which gives a fixtureDate that does not parse. The split test
        // expects such a fixture to appear in neither list.
        String when = date == null ? "soon" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date.getTime());
        return new Gson().fromJson("{'match':'" + name + "','fixtureDate':'" + when + "'}", MatchList.class);
    }

    /**
     * Today's date at the given time with milliseconds cleared. For example, today(23, 59, 59) is
     * the last whole second of today.
     */
    private static Calendar today(int hour, int minute, int second) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        date.set(Calendar.SECOND, second);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * Joins the match names in a private list of the fragment with spaces, keeping list order. An
     * empty list gives "".
     */
    private static String names(Object fragment, String list) throws Exception {
        Field field = MatchListFragment.class.getDeclaredField(list);
        field.setAccessible(true);
        StringBuilder names = new StringBuilder();
        for (MatchList match : (List<MatchList>) field.get(fragment)) {
            names.append(match.getMatch()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void fixturesSplitByTodayWithEarlierTodayFirst() throws Exception {
        Calendar yesterday = today(12, 0, 0);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        MatchListFragment fragment = new MatchListFragment();
        Field all = MatchListFragment.class.getDeclaredField("mMatchArrayList");
        all.setAccessible(true);
        // Fixtures are given out of order. "earlier" is midnight today, which may already be past,
        // yet it must still count as upcoming because the split goes by calendar day, not by the
        // current time.
        all.set(fragment, new ArrayList<>(Arrays.asList(fixture("later", today(23, 59, 59)), fixture("yesterday", yesterday),
                fixture("earlier", today(0, 0, 0)), fixture("unreadable", null))));
        // setMatchData is private and runs here on a fragment that is never attached, working from
        // the injected list alone.
        Method split = MatchListFragment.class.getDeclaredMethod("setMatchData");
        split.setAccessible(true);
        split.invoke(fragment);
        // Today's fixtures come out sorted, midnight before 23:59:59. Yesterday goes to the past
        // list, and the unreadable fixture is dropped.
        assertEquals("earlier later", names(fragment, "mUpcomingMatchArrayList"));
        assertEquals("yesterday", names(fragment, "mPastMatchArrayList"));
    }

    @Test
    public void isSameDayComparesTheCalendarDayOnly() {
        Calendar morning = today(0, 0, 0);
        Calendar night = today(23, 59, 59);
        assertTrue(MatchListFragment.isSameDay(morning, night));
        assertTrue(MatchDetailActivity.isSameDay(morning, night));
        // Same day of the year one year back must differ, so the year is compared as well as the
        // day.
        night.add(Calendar.YEAR, -1);
        assertFalse(MatchListFragment.isSameDay(morning, night));
        // Restores the year first, so that the next check differs only by one day.
        night.add(Calendar.YEAR, 1);
        night.add(Calendar.DAY_OF_YEAR, 1);
        assertFalse(MatchListFragment.isSameDay(morning, night));
        try {
            // A null date must throw IllegalArgumentException with that exact message, not return
            // false.
            MatchListFragment.isSameDay(morning, null);
            throw new AssertionError("null accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("The dates must not be null", expected.getMessage());
        }
    }

    private static void press(Activity screen, int button) {
        screen.findViewById(button).performClick();
    }

    @Test
    public void signInChecksTheEmailFormatOnlyWhenBothFieldsAreFilled() {
        // With the password empty, only the password gets an error. The bad email is not reported,
        // because the format is only checked once both fields are filled.
        LoginScreenActivity login = TestSupport.signIn("not an email", "");
        assertNull(error(login, R.id.edtEmailLoginScreen));
        assertEquals(REQUIRED, error(login, R.id.edtPasswordLoginScreen));

        // Spaces around the email do not stop the checks from passing, as the offline toast shows.
        login = TestSupport.signIn("  member@club.example ", "member123");
        assertNull(error(login, R.id.edtPasswordLoginScreen));
        assertEquals(PASSED, latestToast());
    }

    @Test
    public void signUpTakesNamesWithSpacesAndLettersOfAnyAlphabet() {
        // A space in the first name, letters such as ñ and ú, and a phone number with + and spaces
        // all pass.
        TestSupport.signUp("Mary Ann", "Núñez", "mary@club.example", "+44 7700 900123", "secret1", "secret1");
        assertEquals(PASSED, latestToast());
    }

    @Test
    public void profileAndResetFieldRules() {
        ProfileScreenActivity profile = Robolectric.setupActivity(ProfileScreenActivity.class);
        // Submitting an empty profile marks all three fields at once, not only the first.
        press(profile, R.id.btnSubmit_MyProfile);
        assertEquals(REQUIRED, error(profile, R.id.edtFirstName_MyProfile));
        assertEquals(REQUIRED, error(profile, R.id.edtLastName_MyProfile));
        assertEquals(REQUIRED, error(profile, R.id.edtMobile_MyProfile));
        type(profile, R.id.edtFirstName_MyProfile, "Jo");
        type(profile, R.id.edtLastName_MyProfile, "Brown");
        // A mobile number ending in a hyphen is rejected as invalid, not as missing.
        type(profile, R.id.edtMobile_MyProfile, "0770090012-");
        press(profile, R.id.btnSubmit_MyProfile);
        assertEquals("This phone number is invalid", error(profile, R.id.edtMobile_MyProfile));

        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        press(forgot, R.id.btnSubmitForgotPassword);
        assertEquals(REQUIRED, error(forgot, R.id.edtEmailForgotPassword));
        // An address with no dot after the @ is rejected.
        type(forgot, R.id.edtEmailForgotPassword, "member@club");
        press(forgot, R.id.btnSubmitForgotPassword);
        assertEquals("This email address is invalid", error(forgot, R.id.edtEmailForgotPassword));
    }
}
