/*
 * Starts the app through its launch intent and follows it past the splash and the intro video. It
 * then checks which screen comes after Skip: sign-in when no member is stored, and the home
 * fragment in NavigationActivity when one is.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import in.talroria.leicestershirecccccricket.Fragment.HomeScreenFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The launcher screen, run past its splash time, and Skip pressed on the intro video. */
    private Activity launchAndSkipIntro() throws Exception {
        // The API server is ready before any screen starts.
        TestSupport.api();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The package's launch intent must name SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Idling three seconds on the main looper runs the splash's delayed step, which must start
        // the video and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity video = TestSupport.next(splash);
        assertTrue(splash.isFinishing());
        assertTrue(video instanceof VideoPlayerScreenActivity);
        // isShown needs Skip and all of its parents to be visible, so the intro clip must offer
        // Skip.
        assertTrue(video.findViewById(R.id.btnSkipVideoPlayerScreenActivity).isShown());
        video.findViewById(R.id.btnSkipVideoPlayerScreenActivity).performClick();
        return TestSupport.next(video);
    }

    @Test
    public void withNoStoredUserTheIntroEndsOnSignIn() throws Exception {
        assertTrue(launchAndSkipIntro() instanceof LoginScreenActivity);
    }

    @Test
    public void withAStoredUserTheIntroEndsOnHome() throws Exception {
        // The member is stored before launch, so the step after Skip takes the signed-in path.
        TestSupport.storeNewMember();
        NavigationActivity home = (NavigationActivity) launchAndSkipIntro();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("HOME") instanceof HomeScreenFragment);
    }
}
