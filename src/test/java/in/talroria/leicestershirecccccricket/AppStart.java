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

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host as a person opens it, with the API stand-in behind it, and
 * prints each screen reached. Not a test; run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + TestSupport.api().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity video = TestSupport.next(splash);
        print(video);
        System.out.println("-- Skip pressed");
        video.findViewById(R.id.btnSkipVideoPlayerScreenActivity).performClick();
        print(TestSupport.next(video));
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": "
                + TestSupport.texts(screen.getWindow().getDecorView()));
    }
}
