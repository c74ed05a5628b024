// Stand-in for the OSS licences screen of Google Play services (its build plugin is not used here):
// a plain list of the open-source libraries the app is built with, under the title the app sets.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    private static final String[] LIBRARIES = {
            "AndroidX (Apache License 2.0)",
            "Material Components for Android (Apache License 2.0)",
            "Google Play In-App Review (Play Core Software Development Kit Terms of Service)",
            "Kotlin Standard Library (Apache License 2.0)",
            "Kotlin Coroutines (Apache License 2.0)",
            "Gson (Apache License 2.0)",
            "OkHttp (Apache License 2.0)",
            "Android Support Library (Apache License 2.0)",
    };
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
