package in.talroria.leicestershirecccccricket.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Field rules of the sign-in, sign-up and password screens.
 */
public class StringUtils {

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A name is letters and spaces only, as error_invalid_name tells the user.
     */
    public static boolean isValidateUserName(String name) {
        return name != null && name.matches("[\\p{L} ]+");
    }
}
