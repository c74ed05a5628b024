// Replacement of the app's private utility library com.andoridtools: HttpUtils' cookie jar. Every
// cookie (session cookies too) is kept in the application's SharedPreferences, so the server's
// session survives a restart of the app; a cookie the server expires is removed.
package com.andoridtools.okHttp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

class PersistentCookieJar implements CookieJar {
    private static final String PREFS = "andoridtools_http_cookies";

    /** The preferences of the running application, looked up on each use (see HttpUtils.application). */
    private static SharedPreferences prefs() {
        return HttpUtils.application().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Cookie cookie : cookies) {
            String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                // The request's URL first, so that a host-only cookie parses back to the same host.
                editor.putString(key, url + "\n" + cookie);
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String[] stored = String.valueOf(entry.getValue()).split("\n", 2);
            HttpUrl origin = HttpUrl.parse(stored[0]);
            Cookie cookie = origin == null || stored.length < 2 ? null : Cookie.parse(origin, stored[1]);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
