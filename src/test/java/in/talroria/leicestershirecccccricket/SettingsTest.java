/*
 * Tests SettingsFragment inside a bare FragmentActivity. setUp first registers a new member with
 * the local ClubApiServer and stores its answer in SharedPreference, so the logout test has a
 * logged-in user to remove. The fragment is committed with commitNow, so its view exists when
 * setUp reads it. Buttons are checked through the Intents left on the host's shadow and through
 * the latest dialog from ShadowDialog.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.talroria.leicestershirecccccricket.Fragment.SettingsFragment;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingsFragment in a host screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The fragment starts its screens through this host, so the host's shadow records their
     * Intents.
     */
    private FragmentActivity host;
    private View settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.storeNewMember();
        host = Robolectric.setupActivity(FragmentActivity.class);
        SettingsFragment fragment = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settings = fragment.getView();
    }

    /**
     * Returns the class of the screen the button opened, taking that Intent off the host's list.
     */
    private String opened(int button) {
        settings.findViewById(button).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheAboutPageAndTheAccountScreens() {
        settings.findViewById(R.id.btnAboutUsSettingScreen).performClick();
        Intent about = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutUsDialogActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("ABOUT US", about.getStringExtra("Title"));
        // The about page gets its title and a page from the app's assets as extras.
        assertEquals("file:///android_asset/Aboutus.html", about.getStringExtra("Url"));
        assertEquals(ChangePasswordActivity.class.getName(), opened(R.id.btnChangePasswordSettingScreen));
        assertEquals(ProfileScreenActivity.class.getName(), opened(R.id.btnProfileSettingScreen));
    }

    @Test
    public void logoutAndDeleteAccountDialogs() {
        // Each round opens a fresh delete dialog and checks that both Yes and No close it.
        for (int button : new int[]{R.id.btnYes_LogoutDialog, R.id.btnNo_LogoutDialog}) {
            settings.findViewById(R.id.btnDeleteAccountSettingScreen).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }

        SharedPreference preferences = new SharedPreference(host);
        settings.findViewById(R.id.btnLogoutSettingScreen).performClick();
        // No on the logout dialog keeps the stored user.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo_LogoutDialog).performClick();
        assertTrue(preferences.getLoginUser() != null);
        // Yes clears the stored user, opens the sign-in screen and finishes the host.
        assertEquals(LoginScreenActivity.class.getName(), openedThrough(R.id.btnLogoutSettingScreen, R.id.btnYes_LogoutDialog));
        assertNull(preferences.getLoginUser());
        assertTrue(host.isFinishing());
    }

    /**
     * Like opened(), but the start only happens after the given button of the dialog is pressed.
     */
    private String openedThrough(int button, int dialogButton) {
        settings.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }
}
