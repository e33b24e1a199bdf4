package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import clubapi.ClubApiServer;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: the API stand-in with "api.base" pointed at it, a
 * main looper run until Volley's answer has landed, the next screen opened, and a screen's texts.
 */
public final class TestSupport {
    private static ClubApiServer server;
    private static final AtomicInteger members = new AtomicInteger();

    private TestSupport() {
    }

    public static synchronized ClubApiServer api() throws Exception {
        if (server == null) {
            server = ClubApiServer.start();
            System.setProperty("api.base", server.baseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper, moving its clock on 10 ms a step and sleeping a little for Volley's
     * threads, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Opens, in its host, the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    public static CharSequence error(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    /** Fills in the sign-in form and presses its button. */
    public static LoginScreenActivity signIn(String email, String password) {
        LoginScreenActivity login = Robolectric.setupActivity(LoginScreenActivity.class);
        type(login, R.id.edtEmailLoginScreen, email);
        type(login, R.id.edtPasswordLoginScreen, password);
        login.findViewById(R.id.btnLoginLoginScreen).performClick();
        return login;
    }

    /** Fills in the sign-up form, accepts the terms and presses its button. */
    public static RegistrationActivity signUp(String first, String last, String email, String phone, String password, String confirm) {
        RegistrationActivity form = Robolectric.setupActivity(RegistrationActivity.class);
        type(form, R.id.edtFirstNameRegisterScreen, first);
        type(form, R.id.edtLastNameRegisterScreen, last);
        type(form, R.id.edtEmailRegisterScreen, email);
        type(form, R.id.edtPhoneRegisterScreen, phone);
        type(form, R.id.edtPasswordRegisterScreen, password);
        type(form, R.id.edtConfirmPasswordRegisterScreen, confirm);
        ((CheckBox) form.findViewById(R.id.chkTermsConditions)).setChecked(true);
        form.findViewById(R.id.btnSignUpRegisterScreen).performClick();
        return form;
    }

    /** Fills in the password change form and presses its button. */
    public static void changePassword(ChangePasswordActivity form, String old, String fresh, String confirm) {
        type(form, R.id.edtOldPassword_ChangePassword, old);
        type(form, R.id.edtNewPassword_ChangePassword, fresh);
        type(form, R.id.edtConfirmNewPassword_ChangePassword, confirm);
        form.findViewById(R.id.btnSubmit_ChangePassword).performClick();
    }

    /** Whether the screen has started another, without taking it from the list. */
    public static boolean startedAnother(Activity screen) {
        return shadowOf(screen).peekNextStartedActivity() != null;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the snackbar showing on the screen, or null. */
    public static String snackbar(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static void pressSnackbarAction(Activity screen) {
        screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Signs a new member up with the stand-in and stores the answer as the app does. */
    public static String storeNewMember() throws Exception {
        String email = "member" + members.incrementAndGet() + "." + System.nanoTime() + "@club.example";
        String body = "{\"username\":\"" + email + "\",\"password\":\"secret1\",\"firstName\":\"Jo\","
                + "\"lastName\":\"Brown\",\"mobile\":\"07700900456\"}";
        HttpURLConnection connection = (HttpURLConnection) new URL(api().baseUrl() + "/register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            new SharedPreference(RuntimeEnvironment.getApplication()).setPreferences("User", scanner.useDelimiter("\\A").next());
        }
        return email;
    }

    /** The texts a person sees on the screen: shown text views, and the hints of empty fields. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
