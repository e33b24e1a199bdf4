package in.talroria.leicestershirecccccricket.utils;

import android.app.Activity;

import in.talroria.leicestershirecccccricket.R;

/**
 * Slide transitions between screens: a screen opened going forward slides in from the right, one
 * returned to slides in from the left.
 */
public class AnimUtils {

    public static void activityenterAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.right_to_left, 0);
    }

    public static void activityexitAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.left_to_right, 0);
    }
}
