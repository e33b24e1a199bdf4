/*
 * Robolectric tests that drive the account screens as a member would, typing into fields and
 * clicking buttons, then checking field errors, toasts and the activity each screen starts.
 * Answers from the network arrive later, so the tests use waitFor until the expected toast shows
 * or another activity starts. TestSupport.api() runs before each test. As the later tests use it,
 * storeNewMember leaves a member with password secret1 whose details the profile screen shows.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.talroria.leicestershirecccccricket.model.LoginUser;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import static in.talroria.leicestershirecccccricket.TestSupport.changePassword;
import static in.talroria.leicestershirecccccricket.TestSupport.error;
import static in.talroria.leicestershirecccccricket.TestSupport.latestToast;
import static in.talroria.leicestershirecccccricket.TestSupport.signIn;
import static in.talroria.leicestershirecccccricket.TestSupport.signUp;
import static in.talroria.leicestershirecccccricket.TestSupport.startedAnother;
import static in.talroria.leicestershirecccccricket.TestSupport.type;
import static in.talroria.leicestershirecccccricket.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, sign-up, password reset and change, and the profile, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String REQUIRED = "This field is required";

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
    }

    /**
     * A new SharedPreference over the application context reads whatever the screens stored, such
     * as the "User" entry.
     */
    private static SharedPreference preferences() {
        return new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls until the latest toast has exactly this text; text is final so that the lambda can use
     * it.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(latestToast()));
    }

    @Test
    public void signInRefusesBadFieldsAndWrongPasswordsAndOpensHome() throws Exception {
        LoginScreenActivity login = signIn("", "");
        assertEquals(REQUIRED, error(login, R.id.edtEmailLoginScreen));
        assertEquals(REQUIRED, error(login, R.id.edtPasswordLoginScreen));

        // The email has no @ sign, so it fails the format check.
        login = signIn("member.club.example", "member123");
        assertEquals("This email address is invalid", error(login, R.id.edtEmailLoginScreen));

        // A well-formed email with a wrong password passes the field checks, so the refusal comes
        // back as a toast.
        signIn("member@club.example", "wrong");
        waitForToast("Invalid email or password");

        login = signIn("member@club.example", "member123");
        // login is assigned more than once, so it is not effectively final; this copy lets the
        // lambda read it.
        final Activity screen = login;
        waitFor(() -> startedAnother(screen));
        assertTrue(TestSupport.next(login) instanceof NavigationActivity);
        // Success finishes the sign-in screen, so back does not return to it, and the returned
        // member is stored.
        assertTrue(login.isFinishing());
        assertEquals("Sam", preferences().getLoginUser().getFirstName());
    }

    @Test
    public void signUpValidatesInThreePassesThenStoresTheNewMember() throws Exception {
        // With every field empty, the five fields listed report the required error; the
        // confirmation field is not among them.
        RegistrationActivity form = signUp("", "", "", "", "", "");
        for (int field : new int[]{R.id.edtFirstNameRegisterScreen, R.id.edtLastNameRegisterScreen,
                R.id.edtEmailRegisterScreen, R.id.edtPhoneRegisterScreen, R.id.edtPasswordRegisterScreen}) {
            assertEquals(REQUIRED, error(form, field));
        }

        // Second pass, format rules: digits fail the name rule, "r2@" fails the email rule, "abc"
        // fails the six-character minimum and "123" fails the phone rule, while the empty
        // confirmation gets no error.
        form = signUp("R2", "D2", "r2@", "123", "abc", "");
        assertEquals("Use letters and spaces only", error(form, R.id.edtFirstNameRegisterScreen));
        assertEquals("Use letters and spaces only", error(form, R.id.edtLastNameRegisterScreen));
        assertEquals("This email address is invalid", error(form, R.id.edtEmailRegisterScreen));
        assertEquals("Password must be at least 6 characters", error(form, R.id.edtPasswordRegisterScreen));
        assertEquals("This phone number is invalid", error(form, R.id.edtPhoneRegisterScreen));
        assertNull(error(form, R.id.edtConfirmPasswordRegisterScreen));

        // Third pass: names and email are now valid, the differing confirmation is reported, and
        // "0770090012-" with its trailing dash is still refused.
        form = signUp("Kim", "Ng", "kim@club.example", "0770090012-", "secret1", "secret2");
        assertEquals("Passwords do not match", error(form, R.id.edtConfirmPasswordRegisterScreen));
        assertEquals("This phone number is invalid", error(form, R.id.edtPhoneRegisterScreen));

        CheckBox terms = form.findViewById(R.id.chkTermsConditions);
        // With the terms box cleared, submitting puts the error on the checkbox, and the
        // confirmation error from the last pass is gone.
        terms.setChecked(false);
        form.findViewById(R.id.btnSignUpRegisterScreen).performClick();
        assertEquals("Please accept the terms to sign up", terms.getError());
        assertNull(error(form, R.id.edtConfirmPasswordRegisterScreen));
        // The terms link and the privacy link each start a screen with a "Url" extra naming a page
        // in the app's assets.
        form.findViewById(R.id.txttermsConditions).performClick();
        assertEquals("file:///android_asset/tc.html", shadowOf(form).getNextStartedActivity().getStringExtra("Url"));
        form.findViewById(R.id.txtprivacypolicy).performClick();
        assertEquals("file:///android_asset/Policy.html", shadowOf(form).getNextStartedActivity().getStringExtra("Url"));

        // nanoTime makes the email new on every run, so the sign-up is not refused as a repeat of
        // an earlier run.
        String email = "kim" + System.nanoTime() + "@club.example";
        final Activity screen = signUp("Kim", "Ng", email, "07700900789", "secret1", "secret1");
        waitFor(() -> startedAnother(screen));
        assertTrue(TestSupport.next(screen) instanceof NavigationActivity);
        assertEquals("Kim", preferences().getLoginUser().getFirstName());

        // The same details again are refused, because the email is now registered.
        signUp("Kim", "Ng", email, "07700900789", "secret1", "secret1");
        waitForToast("This email is already registered");
    }

    @Test
    public void forgotPasswordSendsANewOneToAKnownEmailOnly() throws Exception {
        String email = TestSupport.storeNewMember();
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.edtEmailForgotPassword, email);
        forgot.findViewById(R.id.btnSubmitForgotPassword).performClick();
        waitForToast("New password send to your email.");
        // A successful request empties the email field.
        assertEquals("", ((android.widget.EditText) forgot.findViewById(R.id.edtEmailForgotPassword)).getText().toString());

        type(forgot, R.id.edtEmailForgotPassword, "nobody@club.example");
        forgot.findViewById(R.id.btnSubmitForgotPassword).performClick();
        waitForToast("No member has this email");
        // the old password no longer signs in
        signIn(email, "secret1");
        waitForToast("Invalid email or password");
    }

    @Test
    public void changePasswordWithTheStoredTokenChangesIt() throws Exception {
        String email = TestSupport.storeNewMember();
        // No email is typed here; the screen works from the member that is already stored.
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        change.findViewById(R.id.btnSubmit_ChangePassword).performClick();
        assertEquals(REQUIRED, error(change, R.id.edtOldPassword_ChangePassword));
        assertEquals(REQUIRED, error(change, R.id.edtNewPassword_ChangePassword));
        assertEquals(REQUIRED, error(change, R.id.edtConfirmNewPassword_ChangePassword));

        changePassword(change, "secret1", "secret2", "secret3");
        assertEquals("Passwords do not match", error(change, R.id.edtConfirmNewPassword_ChangePassword));

        // The new passwords match and pass the local checks, so the wrong old password is refused
        // only after the request, as a toast.
        changePassword(change, "wrong1", "secret2", "secret2");
        waitForToast("Old password is incorrect");

        changePassword(change, "secret1", "secret2", "secret2");
        waitForToast("Password changed successfully");
        assertEquals("", ((android.widget.EditText) change.findViewById(R.id.edtNewPassword_ChangePassword)).getText().toString());

        // The new password now signs in, which shows in the screen moving on.
        final Activity login = signIn(email, "secret2");
        waitFor(() -> startedAnother(login));
    }

    @Test
    public void profileShowsTheStoredMemberAndStoresTheUpdate() throws Exception {
        TestSupport.storeNewMember();
        ProfileScreenActivity profile = Robolectric.setupActivity(ProfileScreenActivity.class);
        assertEquals("Jo", ((android.widget.EditText) profile.findViewById(R.id.edtFirstName_MyProfile)).getText().toString());
        assertEquals("07700900456", ((android.widget.EditText) profile.findViewById(R.id.edtMobile_MyProfile)).getText().toString());
        // The avatar is a TextDrawable, not a loaded picture.
        assertTrue(((ImageView) profile.findViewById(R.id.imgUserPic)).getDrawable() instanceof TextDrawable);

        type(profile, R.id.edtMobile_MyProfile, "0770");
        profile.findViewById(R.id.btnSubmit_MyProfile).performClick();
        assertEquals("This phone number is invalid", error(profile, R.id.edtMobile_MyProfile));

        type(profile, R.id.edtFirstName_MyProfile, "Joanna");
        type(profile, R.id.edtMobile_MyProfile, "07700900999");
        profile.findViewById(R.id.btnSubmit_MyProfile).performClick();
        // Once the success toast shows, the stored member carries the new first name and mobile.
        waitForToast("Profile update successfully");
        LoginUser stored = preferences().getLoginUser();
        assertEquals("Joanna", stored.getFirstName());
        assertEquals("07700900999", stored.getMobile());

        // A stored member with an empty last name, written as single-quoted JSON, still gets a
        // TextDrawable avatar on a fresh profile screen.
        preferences().setPreferences("User", "{'firstName':'Jo','lastName':''}");
        profile = Robolectric.setupActivity(ProfileScreenActivity.class);
        assertTrue(((ImageView) profile.findViewById(R.id.imgUserPic)).getDrawable() instanceof TextDrawable);
    }
}
