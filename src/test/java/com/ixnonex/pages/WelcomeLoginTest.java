package com.ixnonex.pages;

import static com.ixnonex.Backend.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ixnonex.Backend;
import com.ixnonex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.BandServer;

/** E1-E4: welcome, sign-in and the end of a session. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {
    private BandServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login).performClick();
    }

    private void toastSays(final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void welcomeShowsTheSlidesThenAsksToSignIn() throws Exception {
        final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
                return pager.getAdapter() != null;
            }
        });
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        waitForStart(LoginActivity.class);
    }

    @Test
    public void signInGoesHomeAndTheSessionLasts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000001", "123456");
        waitForStart(HomeActivity.class);
        assertTrue(login.isFinishing());
        Robolectric.buildActivity(WelcomActivity.class).setup();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void signInChecksItsInputAndTheServersAnswer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "1380000", "123456");
        assertEquals("请输入11位有效的手机号", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "123");
        assertEquals("密码必须是6位以上", ShadowToast.getTextOfLatestToast());

        login(login, "13800000001", "wrong-password");
        toastSays("密码错误");
        assertTrue(server.state.sessions.isEmpty());

        login(login, "13900000009", "123456");
        assertEquals("手机快速注册", waitForStart(RegisteActivity.class).getStringExtra("title"));
    }

    @Test
    public void qqSignInIsUnavailable() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        toastSays("qq登录失败");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anExpiredSessionLeadsBackToSignIn() throws Exception {
        Backend.signIn("13800000001", "123456");
        server.state.sessions.clear();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForStart(LoginActivity.class);
        assertTrue(home.isFinishing());
    }
}
