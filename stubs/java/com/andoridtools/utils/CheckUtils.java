// Replacement of the app's private utility library com.andoridtools: input checks.
package com.andoridtools.utils;

import java.util.regex.Pattern;

public class CheckUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern WEB_URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** An http or https URL. */
    public static boolean isWebUrl(String url) {
        return url != null && WEB_URL.matcher(url.trim()).matches();
    }
}
