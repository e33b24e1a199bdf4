/*
 * Opens NavigationActivity with a stored member and drives its drawer menu through
 * performIdentifierAction. Each result is read from the toolbar title, the fragment manager, the
 * started intents or the latest dialog. setUp runs before each test, so every test starts on a
 * fresh activity and menu. Started intents queue on the activity's shadow, and
 * getNextStartedActivity takes them one at a time.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.talroria.leicestershirecccccricket.Fragment.NewsListFragment;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import static in.talroria.leicestershirecccccricket.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of NavigationActivity: its pages, its screens, logout and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Both fields are rebuilt by setUp for each test. menu is the drawer's menu, so actions on it
     * act on navigation.
     */
    private NavigationActivity navigation;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        // The API server is set up and a member is stored before the activity is created, so the
        // screen starts with a signed-in member.
        TestSupport.api();
        TestSupport.storeNewMember();
        navigation = Robolectric.setupActivity(NavigationActivity.class);
        menu = ((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Reads the toolbar's own TextView, which carries the page title while the action bar title
     * stays empty.
     */
    private String title() {
        return ((TextView) navigation.findViewById(R.id.txtTitle_Toolbar)).getText().toString();
    }

    /**
     * Fires the item as a tap would, then idles the main looper so any posted work runs. Returns
     * the next activity the screen started, or null if it started none.
     */
    private Intent choose(int item) {
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(navigation).getNextStartedActivity();
    }

    @Test
    public void opensOnHomeAndSwapsInTheNews() {
        assertEquals("HOME", title());
        assertTrue(TextUtils.isEmpty(navigation.getSupportActionBar().getTitle()));
        assertTrue(menu.getItem(0).isChecked());
        assertEquals(R.id.menu_home, menu.getItem(0).getItemId());
        choose(R.id.menu_new);
        assertEquals("NEWS", title());
        assertTrue(navigation.getSupportFragmentManager().findFragmentByTag("NEWS") instanceof NewsListFragment);
    }

    @Test
    public void infoPagesOpenTheirOwnAssetPage() throws Exception {
        // items and pages are parallel arrays: item i must open page i's title and asset file.
        int[] items = {R.id.menu_aboutUs, R.id.menu_contactUs, R.id.menu_trmsConditiond, R.id.menu_privacyPolicy};
        String[][] pages = {{"ABOUT US", "Aboutus.html"}, {"CONTACT US", "ContactUs.html"},
                {"TERMS AND CONDITIONS", "tc.html"}, {"PRIVACY POLICY", "Policy.html"}};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // TestSupport.next returns the activity that the drawer item started.
            AboutUsDialogActivity page = (AboutUsDialogActivity) TestSupport.next(navigation);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.txtTitle_Toolbar)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf((WebView) page.findViewById(R.id.webView_AboutUs)).getLastLoadedUrl());
            // Opening the asset throws if the file is not among the app's assets, so this proves
            // that the page the WebView loads exists.
            assertNotNull(RuntimeEnvironment.getApplication().getAssets().open(pages[i][1]));
        }
    }

    @Test
    public void shareAndAccountItemsStartTheirScreens() {
        // The share item starts a chooser. The actual share intent is the chooser's EXTRA_INTENT,
        // which carries the store link as its text.
        Intent chooser = choose(R.id.menu_shareFriends);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=in.talroria.leicestershirecccccricket",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ChangePasswordActivity.class.getName(), choose(R.id.menu_changePassword).getComponent().getClassName());
        assertEquals(ProfileScreenActivity.class.getName(), choose(R.id.menu_profile).getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenYesClearsEverythingAndSignsOut() {
        SharedPreference preferences = new SharedPreference(navigation);
        // The setting is set to 1 first, so a reset by logout can be seen.
        preferences.setPreferences(preferences.NOTIFICATION_SETTING, 1);
        choose(R.id.menu_logOut);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog; the stored member remains.
        dialog.findViewById(R.id.btnNo_LogoutDialog).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(preferences.getLoginUser());

        choose(R.id.menu_logOut);
        // Yes clears the member and the notification setting, starts sign-in and finishes the
        // drawer screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes_LogoutDialog).performClick();
        assertNull(preferences.getLoginUser());
        assertEquals(0, preferences.getPreferences(preferences.NOTIFICATION_SETTING, 0));
        assertEquals(LoginScreenActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first Back only shows a toast. No time passes before the second Back, so it falls
        // within the two seconds and the screen finishes.
        navigation.onBackPressed();
        assertEquals("Press back again to exit", latestToast());
        assertFalse(navigation.isFinishing());
        navigation.onBackPressed();
        assertTrue(navigation.isFinishing());
    }
}
