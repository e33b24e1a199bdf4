/*
 * Turns the connection off with TestSupport.setOnline before each test and back on after it. It
 * then drives sign-in, sign-up, password reset, password change, profile and the loading screens.
 * While offline, forms must toast NO_NETWORK without sending anything, and loading screens must
 * show it in a snackbar whose Retry resends once the connection is back. withNoServer keeps the
 * connection on but sets the api.base system property to a closed loopback port, so requests are
 * sent and refused. Forms must then toast SERVER_DOWN, while the home screen shows NO_NETWORK.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import clubapi.ClubApiServer;
import in.talroria.leicestershirecccccricket.Fragment.HomeScreenFragment;

import static in.talroria.leicestershirecccccricket.TestSupport.latestToast;
import static in.talroria.leicestershirecccccricket.TestSupport.setOnline;
import static in.talroria.leicestershirecccccricket.TestSupport.snackbar;
import static in.talroria.leicestershirecccccricket.TestSupport.type;
import static in.talroria.leicestershirecccccricket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * What each screen does without a connection, and Retry sending its request once it is back; and
 * what it does when its request gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Compared exactly with what the screens show, so any change of wording in the app fails these
     * tests.
     */
    private static final String NO_NETWORK = "No Internet Connection Found!! Please Try Later on with Internet Connection.";
    private static final String SERVER_DOWN = "Please try later server not responding.";
    private ClubApiServer api;

    @Before
    public void goOffline() throws Exception {
        api = TestSupport.api();
        TestSupport.storeNewMember();
        // Going offline comes after the member is stored and before any screen is built, so each
        // screen's first request finds no connection.
        setOnline(false);
    }

    @After
    public void goOnline() {
        // Restores the connection even when a test fails, so the next test does not start offline.
        setOnline(true);
    }

    @Test
    public void signInSignUpAndResetSayOfflineInAToastAndSendNothing() {
        // Requests are counted before the three submits; the same count afterwards shows that none
        // of them reached the server.
        int sent = api.requests.size();
        TestSupport.signIn("member@club.example", "member123");
        assertEquals(NO_NETWORK, latestToast());
        TestSupport.signUp("Kim", "Ng", "kim.offline@club.example", "07700900789", "secret1", "secret1");
        assertEquals(NO_NETWORK, latestToast());

        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.edtEmailForgotPassword, "member@club.example");
        forgot.findViewById(R.id.btnSubmitForgotPassword).performClick();
        assertEquals(NO_NETWORK, latestToast());
        assertEquals(sent, api.requests.size());
    }

    /** The offline snackbar shows; once online, its Retry sends the request that then lands. */
    private static void retryOnline(Activity screen, Callable<Boolean> landed) throws Exception {
        // The offline snackbar must appear first. setOnline(true) must come before Retry, or the
        // retry would again find no connection.
        waitFor(() -> NO_NETWORK.equals(snackbar(screen)));
        setOnline(true);
        TestSupport.pressSnackbarAction(screen);
        waitFor(landed);
    }

    @Test
    public void passwordChangeAndProfileRetryFromTheSnackbar() throws Exception {
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        TestSupport.changePassword(change, "secret1", "secret2", "secret2");
        retryOnline(change, () -> "Password changed successfully".equals(latestToast()));

        // retryOnline left the connection on, so it is turned off again before the next screen is
        // built; the same applies below.
        setOnline(false);
        ProfileScreenActivity profile = Robolectric.setupActivity(ProfileScreenActivity.class);
        profile.findViewById(R.id.btnSubmit_MyProfile).performClick();
        retryOnline(profile, () -> "Profile update successfully".equals(latestToast()));
    }

    @Test
    public void homeScreensAndNewsRetryTheirLoadFromTheSnackbar() throws Exception {
        NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
        HomeScreenFragment home = (HomeScreenFragment) navigation.getSupportFragmentManager().findFragmentByTag("HOME");
        // The home fragment's team load is retried; it has landed once TeamInfoList is set.
        retryOnline(navigation, () -> home.TeamInfoList != null);

        setOnline(false);
        MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        retryOnline(main, () -> main.TeamInfoList != null);

        setOnline(false);
        ActivityOfFragment news = Robolectric.buildActivity(ActivityOfFragment.class, new Intent().putExtra("News", "News")).setup().get();
        RecyclerView list = news.findViewById(R.id.recycleviewRecyclerViewScreen);
        // The news list has landed once its first page of four items is in the adapter.
        retryOnline(news, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
    }

    /** Runs the steps online, with requests sent to a loopback port that nothing listens on. */
    private static void withNoServer(Callable<Void> steps) throws Exception {
        // Online, so the connection check passes and the request is actually sent, only to be
        // refused at port 1.
        setOnline(true);
        String apiBase = System.getProperty("api.base");
        System.setProperty("api.base", "http://localhost:1/club");
        try {
            steps.call();
        } finally {
            // The previous base is restored even if the steps throw, so later tests reach the
            // server again.
            System.setProperty("api.base", apiBase);
        }
    }

    @Test
    public void aFailedTeamLoadShowsItsMessageOnTheHomeScreen() throws Exception {
        withNoServer(() -> {
            NavigationActivity navigation = Robolectric.setupActivity(NavigationActivity.class);
            // A refused team load shows the same NO_NETWORK snackbar as having no connection at
            // all.
            waitFor(() -> NO_NETWORK.equals(snackbar(navigation)));
            return null;
        });
    }

    /** Submits a form and waits for the toast that its unanswered request shows. */
    private static void submitUnanswered(Runnable submit) throws Exception {
        // Toasts are counted first, so the wait passes only on a toast shown after this submit,
        // not on an earlier one with the same text.
        int shown = ShadowToast.shownToastCount();
        submit.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(SERVER_DOWN, latestToast());
    }

    @Test
    public void formsSayTheServerIsDownWhenTheirRequestGetsNoAnswer() throws Exception {
        withNoServer(() -> {
            // Each form in turn must toast SERVER_DOWN when its request is refused.
            submitUnanswered(() -> TestSupport.signIn("member@club.example", "member123"));
            submitUnanswered(() -> TestSupport.signUp("Kim", "Ng", "kim.down@club.example", "07700900789", "secret1", "secret1"));

            ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
            type(forgot, R.id.edtEmailForgotPassword, "member@club.example");
            submitUnanswered(() -> forgot.findViewById(R.id.btnSubmitForgotPassword).performClick());

            ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
            submitUnanswered(() -> TestSupport.changePassword(change, "secret1", "secret2", "secret2"));

            ProfileScreenActivity profile = Robolectric.setupActivity(ProfileScreenActivity.class);
            submitUnanswered(() -> profile.findViewById(R.id.btnSubmit_MyProfile).performClick());
            return null;
        });
    }

    @Test
    public void screensLeftBeforeTheirLoadFailsTakeTheFailureQuietly() throws Exception {
        withNoServer(() -> {
            // Each screen is created and destroyed at once, before the failure of its refused
            // request arrives. The test passes as long as those late failures throw nothing.
            Robolectric.buildActivity(NavigationActivity.class).create().start().resume().pause().stop().destroy();
            Robolectric.buildActivity(ActivityOfFragment.class, new Intent().putExtra("Match", "Match")).create().start().resume().pause().stop().destroy();
            Robolectric.buildActivity(ActivityOfFragment.class, new Intent().putExtra("News", "News")).create().start().resume().pause().stop().destroy();
            // the refused requests' answers land on the main looper well within this second
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            return null;
        });
    }
}
