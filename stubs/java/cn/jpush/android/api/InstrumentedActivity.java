// Stand-in for JPush (push notifications), which is not rebuilt here: its instrumented base activity
// is a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
