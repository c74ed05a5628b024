package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonex.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the launcher named by -Dlauncher under Robolectric (the
 * booking half with the replacement backend), follows the screens it opens for a few seconds and
 * prints what each shows. Not part of the test run (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "com.ixnonex.pages.WelcomActivity");
        if (launcher.startsWith("com.ixnonex.")) {
            System.out.println("backend: " + Backend.start().base());
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), launcher);
        for (int hop = 0; intent != null && hop < 4; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            final Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(5);
            }
            System.out.println("== " + screen.getName() + " shows:");
            print(activity.getWindow().getDecorView(), "  ");
            intent = next[0];
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== then asks for: " + intent);
                intent = null;
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
