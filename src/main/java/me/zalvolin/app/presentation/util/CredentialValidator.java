package me.zalvolin.app.presentation.util;

import android.text.TextUtils;

/**
 * Checks on stored credentials before they are used for a login.
 */
public class CredentialValidator {

    /**
     * True when the email or the password is null or "", so there is nothing to log in with.
     */
    public static boolean isEmpty(String email, String password) {
        return TextUtils.isEmpty(email) || TextUtils.isEmpty(password);
    }

    /**
     * True when a Facebook token is stored, i.e. it is neither null nor "".
     */
    public static boolean isValidToken(String token) {
        return !TextUtils.isEmpty(token);
    }
}
