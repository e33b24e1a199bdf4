/*
 * Taps each link button on the home fragment inside NavigationActivity and on MainScreenActivity,
 * then checks the intent that the hosting activity started. Web and store links must start
 * ACTION_VIEW with a fixed URL. List buttons must start ActivityOfFragment with an extra whose key
 * picks the list. The two screens share button ids but not all targets: Fixtures opens the list
 * from the fragment but a web page from MainScreenActivity.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The link buttons of the home screen (HomeScreenFragment) and of its older twin MainScreenActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    /**
     * Each test needs the API server and a stored member before either home screen is built.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        TestSupport.storeNewMember();
    }

    /**
     * Clicks the button found under home, which is the fragment's view or the activity's decor
     * view. The intent is taken from host, because a fragment starts activities through the
     * activity that holds it.
     */
    private static Intent tap(Activity host, View home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Activity host, View home, int button, String url) {
        Intent intent = tap(host, home, button);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Only the extra's key is checked, not its value.
     */
    private static void assertOpensList(Activity host, View home, int button, String extra) {
        Intent intent = tap(host, home, button);
        assertEquals(ActivityOfFragment.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(extra));
    }

    @Test
    public void homeFragmentLinks() {
        NavigationActivity host = Robolectric.setupActivity(NavigationActivity.class);
        // The home fragment is found by its tag "HOME"; its view is the root in which the buttons
        // are looked up.
        View home = host.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        assertOpens(host, home, R.id.imgTicket_MainActivity, "https://tickets.example");
        assertOpens(host, home, R.id.imgTshirt_MainActivity, "http://shop.example/shop/index.html");
        assertOpens(host, home, R.id.imgVideo_MainActivity, "https://www.youtube.com/user/exampleclub");
        assertOpensList(host, home, R.id.imgFixtures_MainActivity, "Match");
        assertOpensList(host, home, R.id.imgHealthAndSafety_MainActivity, "News");
        assertOpens(host, home, R.id.imgBtn3DMainScreen, "market://details?id=com.example.arplayer");
    }

    @Test
    public void mainScreenLinksAndClose() {
        MainScreenActivity main = Robolectric.setupActivity(MainScreenActivity.class);
        // The decor view is used as the root so that findViewById reaches the whole layout.
        View home = main.getWindow().getDecorView();
        assertOpens(main, home, R.id.imgTicket_MainActivity, "https://tickets.club.example");
        assertOpens(main, home, R.id.imgTshirt_MainActivity, "http://www.club.example/shop/index.html");
        assertOpens(main, home, R.id.imgVideo_MainActivity, "https://www.youtube.com/user/clubchannel");
        assertOpens(main, home, R.id.imgFixtures_MainActivity, "http://www.club.example/cricket/first-xi-fixtures.html");
        assertOpensList(main, home, R.id.imgHealthAndSafety_MainActivity, "News");
        assertOpens(main, home, R.id.imgBtn3DMainScreen, "market://details?id=com.example.arviewer");
        // Close finishes MainScreenActivity.
        main.findViewById(R.id.imgClose_MainActivity).performClick();
        assertTrue(main.isFinishing());
    }
}
