package com.ixnonex.pages;

import static com.ixnonex.Backend.waitForStart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.google.gson.Gson;
import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.RegisteUpBean;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import server.BandServer;
import server.State;

/** F1-F9: registration, password reset and the style, instrument and language pickers. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String PHONE = "13900000011";
    private BandServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        CommBean.commBean = null;
        RegisteUpBean.registeUpBean = null;
        MusicAndStyleBean.musicAndStyleBean = null;
    }

    // ---- F1, F2: phone, SMS code and role ----

    @Test
    public void aPhoneGetsACodeAndOnlyTheRightCodeGoesOn() throws Exception {
        RegisteActivity reg = registration();
        type(reg, R.id.registe_phonenumber, PHONE);
        reg.findViewById(R.id.registe_sendsms).performClick();
        toastSays("验证码已发送");
        String code = server.lastCode(PHONE);
        assertEquals(5, code.length());

        fillRegistration(reg, code.equals("00000") ? "11111" : "00000", "secret1");
        toastSays("验证码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        fillRegistration(reg, code, "secret1");
        waitForStart(ChoseRoleActivity.class);
        assertEquals(PHONE, RegisteUpBean.getInstance().mobile);
        assertEquals("secret1", RegisteUpBean.getInstance().pwd);
    }

    @Test
    public void registrationChecksItsFieldsAndTheNumber() throws Exception {
        RegisteActivity reg = registration();
        type(reg, R.id.registe_phonenumber, "13800000001");
        reg.findViewById(R.id.registe_sendsms).performClick();
        toastSays("该手机号已注册");
        assertTrue(reg.findViewById(R.id.registe_sendsms).isEnabled());
        assertNull(server.lastCode("13800000001"));
        type(reg, R.id.registe_phonenumber, "12345678901");
        reg.findViewById(R.id.registe_sendsms).performClick();
        assertEquals("请输入11位有效的手机号", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.registe_phonenumber, PHONE);
        fillRegistration(reg, "123", "secret1");
        assertEquals("请 输 入 5 位 验 证 码", ShadowToast.getTextOfLatestToast());
        fillRegistration(reg, "12345", "12345");
        assertEquals("密 码 不 能 少 于 6 位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.registe_againpwd, "secret2");
        type(reg, R.id.registe_pwd, "secret1");
        reg.findViewById(R.id.registe_next).performClick();
        assertEquals("两个密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRoleOpensItsForm() throws Exception {
        ChoseRoleActivity role = Robolectric.buildActivity(ChoseRoleActivity.class).setup().get();
        role.findViewById(R.id.choserole_personal).performClick();
        waitForStart(RegisteOrdinaryActivity.class);
        assertEquals("1", RegisteUpBean.getInstance().reg_type);
        role.findViewById(R.id.choserole_rocker).performClick();
        waitForStart(RegisteRockerActivity.class);
        assertEquals("2", RegisteUpBean.getInstance().reg_type);
    }

    // ---- F3-F5: the profile forms ----

    @Test
    public void anOrdinaryMemberRegistersWithAHeadPhotoAndSignsInAgain() throws Exception {
        loadCatalogue();
        verifyPhone(PHONE, "secret1").findViewById(R.id.choserole_personal).performClick();
        RegisteOrdinaryActivity form = open(RegisteOrdinaryActivity.class, waitForStart(RegisteOrdinaryActivity.class));
        form.findViewById(R.id.orderdetail_sure).performClick();
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        byte[] png = png();
        pickPhoto(form, R.id.personal_pic, contentUri(png));
        type(form, R.id.personal_nickname, "小新");
        form.findViewById(R.id.personal_city).performClick();
        confirmPicker();
        form.findViewById(R.id.orderdetail_sure).performClick();
        assertEquals("音乐风格不能为空", ShadowToast.getTextOfLatestToast());

        MusicStyleActivity styles = openPicker(form, R.id.personal_music_style, MusicStyleActivity.class);
        tap(styles, "民谣");
        returnResult(form, styles);
        assertEquals("民谣", text(form, R.id.personal_music_style));
        form.findViewById(R.id.personal_sex).performClick();
        confirmPicker();
        form.findViewById(R.id.orderdetail_sure).performClick();
        waitForStart(HomeActivity.class);
        assertTrue(form.isFinishing());

        State.User user = server.state.user(PHONE);
        assertEquals("1", user.regType);
        assertEquals("小新", user.nickname);
        assertEquals("2", user.sex);
        assertEquals(text(form, R.id.personal_city), user.city);
        assertEquals("3", user.musicStyle);
        assertArrayEquals(png, server.state.uploads.get(Integer.valueOf(user.headImg)).bytes);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phonenumber, PHONE);
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_login).performClick();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void aMusicianRegistersWithStylesInstrumentsAndMedia() throws Exception {
        loadCatalogue();
        verifyPhone(PHONE, "secret1").findViewById(R.id.choserole_rocker).performClick();
        RegisteRockerActivity form = open(RegisteRockerActivity.class, waitForStart(RegisteRockerActivity.class));
        byte[] head = png();
        pickPhoto(form, R.id.rocker_pic, contentUri(head));
        type(form, R.id.rocker_nickname, "小鼓");
        form.findViewById(R.id.rocker_city).performClick();
        confirmPicker();

        MusicStyleActivity styles = openPicker(form, R.id.rocker_music_style, MusicStyleActivity.class);
        tap(styles, "摇滚");
        tap(styles, "民谣");
        tap(styles, "添加音乐风格");
        enterInDialog("后摇");
        row(styles, "后摇").findViewById(R.id.text_delete).performClick(); // frees its place among the three
        tap(styles, "添加音乐风格");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterInDialog("后摇");
        tap(styles, "民谣");
        returnResult(form, styles);
        assertEquals("摇滚 后摇", text(form, R.id.rocker_music_style));

        assertFalse(form.findViewById(R.id.rocker_music_language).isShown());
        MusicActivity instruments = openPicker(form, R.id.rocker_instruments, MusicActivity.class);
        tap(instruments, "歌手");
        tap(instruments, "主唱");
        returnResult(form, instruments);
        assertTrue(form.findViewById(R.id.rocker_music_language).isShown());
        form.findViewById(R.id.orderdetail_sure).performClick();
        assertEquals("乐龄不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rocker_music_age).performClick();
        confirmPicker();
        form.findViewById(R.id.orderdetail_sure).performClick();
        assertEquals("语种不能为空", ShadowToast.getTextOfLatestToast());
        LanguageActivity languages = openPicker(form, R.id.rocker_music_language, LanguageActivity.class);
        tap(languages, "粤语");
        returnResult(form, languages);
        assertEquals("粤", text(form, R.id.userinfo_language_1));
        form.findViewById(R.id.rocker_price).performClick();
        confirmPicker();

        byte[] photo = png();
        File file = new File(form.getCacheDir(), "stage.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(photo);
        out.close();
        pickPhoto(form, R.id.rocker_chose_left, Uri.fromFile(file));
        form.findViewById(R.id.rocker_chose_middle).performClick();
        popupButton(R.id.rockerinfo_popwin_update_video).performClick();
        AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) video.findViewById(R.id.popwindow_edit)).setText("http://video.example/live");
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.orderdetail_sure).performClick();
        Intent dove = waitForStart(DovegoldActivity.class);
        assertEquals("registe", dove.getStringExtra("type"));
        assertEquals("0", dove.getStringExtra("dove"));

        UserInfoBean.DataBean info = new Gson().fromJson(get(Config.INFO), UserInfoBean.class).data;
        assertEquals("小鼓", info.nickname);
        assertEquals("2", info.reg_type);
        assertEquals("1", info.sex);
        assertEquals("101", info.instrument);
        assertEquals("2", info.language);
        assertEquals(2, info.music_age);
        assertEquals("1000-2000", info.music_price);
        assertEquals(2, info.music_style_show.size());
        String[] media = info.music_img.split(",");
        assertEquals("http://video.example/live", media[1]);
        assertEquals(2, info.music_img_show.size());
        assertArrayEquals(photo, server.state.uploads.get(Integer.valueOf(media[0])).bytes);
        assertArrayEquals(head, server.state.uploads.get(Integer.valueOf(info.head_img)).bytes);
    }

    @Test
    public void theConfirmationLeadsHome() throws Exception {
        Intent member = new Intent(RuntimeEnvironment.getApplication(), RegisteSuccessActivity.class).putExtra("type", "1");
        RegisteSuccessActivity done = open(RegisteSuccessActivity.class, member);
        assertEquals("你 已 成 为 音 浪 会 员", text(done, R.id.registe_success));
        done.findViewById(R.id.registe_success).performClick();
        waitForStart(HomeActivity.class);
        assertTrue(done.isFinishing());
        RegisteSuccessActivity musician = open(RegisteSuccessActivity.class, member.putExtra("type", "2"));
        assertEquals("你 已 成 为 音 浪 乐 手", text(musician, R.id.registe_success));
    }

    // ---- F6: forgotten password ----

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpwd).performClick();
        FindpwdActivity find = open(FindpwdActivity.class, waitForStart(FindpwdActivity.class));
        type(find, R.id.findpwd_phonenumber, "13800000001");
        find.findViewById(R.id.findpwd_sendsms).performClick();
        toastSays("验证码已发送");
        String code = server.lastCode("13800000001");
        type(find, R.id.findpwd_smscode, code.equals("00000") ? "11111" : "00000");
        find.findViewById(R.id.findpwd_next).performClick();
        toastSays("验证码错误");
        type(find, R.id.findpwd_smscode, code);
        find.findViewById(R.id.findpwd_next).performClick();
        Intent next = waitForStart(ResetPwdActivity.class);
        assertEquals("13800000001", next.getStringExtra("phoneNumber"));
        assertTrue(find.isFinishing());

        ResetPwdActivity reset = open(ResetPwdActivity.class, next);
        type(reset, R.id.resetpwd_newpwd, "newpass1");
        type(reset, R.id.resetpwd_againpwd, "newpass2");
        reset.findViewById(R.id.resetpwd_sure).performClick();
        assertEquals("密 码 不 一 致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpwd_againpwd, "newpass1");
        reset.findViewById(R.id.resetpwd_sure).performClick();
        toastSays("密码已重置");
        assertTrue(reset.isFinishing());

        type(login, R.id.login_phonenumber, "13800000001");
        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.login_login).performClick();
        toastSays("密码错误");
        type(login, R.id.login_password, "newpass1");
        login.findViewById(R.id.login_login).performClick();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndAnUnverifiedResetIsRefused() throws Exception {
        FindpwdActivity find = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
        type(find, R.id.findpwd_phonenumber, "13900000099");
        find.findViewById(R.id.findpwd_sendsms).performClick();
        toastSays("该手机号未注册");
        assertNull(server.lastCode("13900000099"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find.findViewById(R.id.findpwd_sendsms).isEnabled());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("phoneNumber", "13800000003");
        ResetPwdActivity reset = open(ResetPwdActivity.class, intent);
        type(reset, R.id.resetpwd_newpwd, "newpass1");
        type(reset, R.id.resetpwd_againpwd, "newpass1");
        reset.findViewById(R.id.resetpwd_sure).performClick();
        toastSays("请先验证手机号");
        assertFalse(reset.isFinishing());
        assertEquals("123456", server.state.user("13800000003").pwd);
    }

    // ---- F7-F9: the pickers ----

    @Test
    public void stylesArePickedUpToThreeAndCustomOnesAddedAndDeletedOnTheServer() throws Exception {
        loadCatalogue();
        loadCatalogue(); // opened again in the same process: each style is still listed once
        Backend.signIn("13800000002", "123456");
        MusicStyleActivity styles = open(MusicStyleActivity.class, pickerIntent(MusicStyleActivity.class, true, "1", "5"));
        assertTrue(chosen(styles, "摇滚") && chosen(styles, "金属") && !chosen(styles, "民谣"));
        tap(styles, "民谣");
        tap(styles, "爵士");
        assertEquals("最多选择三个音乐风格", ShadowToast.getTextOfLatestToast());
        assertFalse(chosen(styles, "爵士"));
        tap(styles, "民谣");
        tap(styles, "添加音乐风格");
        enterInDialog("后摇");
        Backend.idleUntil(rowShown(styles, "后摇"));
        assertTrue(chosen(styles, "后摇"));
        State.Cat custom = server.state.styles.get(CommBean.getIntance().update_style.get(6).id);
        assertEquals("后摇", custom.name);

        row(styles, "后摇").findViewById(R.id.text_delete).performClick();
        toastSays("删除成功");
        assertNull(row(styles, "后摇"));
        assertNull(server.state.styles.get(custom.id));
        returnResult(null, styles);
        assertEquals(Arrays.asList("摇滚", "金属"), names(MusicAndStyleBean.getInstance().selectMusicStyleArrayList));

        MusicStyleActivity one = open(MusicStyleActivity.class, new Intent().putExtra("type", "search"));
        tap(one, "流行");
        tap(one, "摇滚");
        assertEquals("最多选择一个音乐风格", ShadowToast.getTextOfLatestToast());
        assertNull(row(one, "添加音乐风格"));
    }

    @Test
    public void instrumentsArePickedUpToThreeAndCustomOnesAddedAndDeleted() throws Exception {
        loadCatalogue();
        Backend.signIn("13800000002", "123456");
        MusicActivity instruments = open(MusicActivity.class, pickerIntent(MusicActivity.class, true, "201"));
        assertTrue(chosen(instruments, "吉他"));
        tap(instruments, "贝斯");
        tap(instruments, "键盘");
        tap(instruments, "钢琴");
        tap(instruments, "打击乐");
        tap(instruments, "架子鼓");
        assertEquals("最多选择三个乐器", ShadowToast.getTextOfLatestToast());
        assertFalse(chosen(instruments, "架子鼓"));
        tap(instruments, "钢琴");
        tap(instruments, "添加乐器");
        enterInDialog("口琴");
        Backend.idleUntil(rowShown(instruments, "口琴"));
        String id = CommBean.getIntance().update_music.get(4).id;
        assertEquals("口琴", server.state.instruments.get(id).name);
        row(instruments, "口琴").findViewById(R.id.text_delete).performClick();
        toastSays("删除成功");
        assertNull(row(instruments, "口琴"));
        assertNull(server.state.instruments.get(id));
        returnResult(null, instruments);
        assertEquals(Arrays.asList("吉他", "贝斯"), names(MusicAndStyleBean.getInstance().selectInstrumentArrayList));

        // in the registration forms (isEnDelete false) a custom instrument stays on the phone
        int before = server.state.instruments.size();
        MusicActivity local = open(MusicActivity.class, pickerIntent(MusicActivity.class, false));
        tap(local, "添加乐器");
        enterInDialog("口琴");
        assertTrue(chosen(local, "口琴"));
        row(local, "口琴").findViewById(R.id.text_delete).performClick();
        assertNull(row(local, "口琴"));
        assertEquals(1, count(list(local), "添加乐器"));
        assertEquals(before, server.state.instruments.size());
    }

    @Test
    public void languagesArePickedUpToFive() throws Exception {
        loadCatalogue();
        LanguageActivity languages = open(LanguageActivity.class, pickerIntent(LanguageActivity.class, false, "1"));
        assertTrue(chosen(languages, "国语"));
        for (String name : new String[]{"粤语", "英语", "日语", "韩语", "法语"}) {
            tap(languages, name);
        }
        assertEquals("最多选择5个语种", ShadowToast.getTextOfLatestToast());
        assertFalse(chosen(languages, "法语"));
        tap(languages, "国语");
        tap(languages, "法语");
        returnResult(null, languages);
        assertEquals(Arrays.asList("粤语", "英语", "日语", "韩语", "法语"),
                names(MusicAndStyleBean.getInstance().selectLanguageArrayList));
    }

    // ---- driving the screens ----

    /** Starts the app as a user does, which loads the catalogue (REGINFO) into CommBean. */
    private void loadCatalogue() throws Exception {
        // Waits for the welcome screen to route on too, so that it opens no screen later in the test.
        final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CommBean.getIntance().update_language.isEmpty() && welcome.isFinishing();
            }
        });
    }

    private RegisteActivity registration() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_registe).performClick();
        return open(RegisteActivity.class, waitForStart(RegisteActivity.class));
    }

    private ChoseRoleActivity verifyPhone(String phone, String password) throws Exception {
        RegisteActivity reg = registration();
        type(reg, R.id.registe_phonenumber, phone);
        reg.findViewById(R.id.registe_sendsms).performClick();
        toastSays("验证码已发送");
        fillRegistration(reg, server.lastCode(phone), password);
        return open(ChoseRoleActivity.class, waitForStart(ChoseRoleActivity.class));
    }

    private static void fillRegistration(RegisteActivity reg, String code, String password) {
        type(reg, R.id.registe_smscode, code);
        type(reg, R.id.registe_pwd, password);
        type(reg, R.id.registe_againpwd, password);
        reg.findViewById(R.id.registe_next).performClick();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent pickerIntent(Class<?> screen, boolean onServer, String... selected) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isEnAdd", true)
                .putExtra("isEnDelete", onServer).putExtra("type", "update")
                .putStringArrayListExtra("selectId", new ArrayList<String>(Arrays.asList(selected)));
    }

    /** Taps a form's row that opens a picker for result, and opens the picker with that intent. */
    private <T extends Activity> T openPicker(Activity form, int rowId, Class<T> screen) {
        form.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return open(screen, request.intent);
    }

    /** Saves a picker and hands its result to the form that opened it. */
    private static void returnResult(Activity form, Activity picker) {
        picker.findViewById(R.id.titlebar_right).performClick();
        assertTrue(picker.isFinishing());
        if (form != null) {
            shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps a photo slot, chooses the gallery in the popup and answers the gallery with uri. */
    private static void pickPhoto(Activity form, int slot, Uri uri) {
        form.findViewById(slot).performClick();
        popupButton(R.id.rockerinfo_popwin_update_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(form.findViewById(slot).getTag());
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Uri contentUri(byte[] image) {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        return uri;
    }

    private static void confirmPicker() {
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_picker_confirm).performClick();
    }

    /** Types into the add dialog of a picker and confirms it. */
    private static void enterInDialog(String value) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<View> edits = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), EditText.class, null, edits);
        ((EditText) edits.get(0)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.id_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The picker's row that shows title, every row laid out; null when there is none. */
    private static View row(Activity picker, String title) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (count(list.getChildAt(i), title) > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(Activity picker, String title) {
        row(picker, title).performClick();
    }

    /** Whether the row shows its check mark. */
    private static boolean chosen(Activity picker, String title) {
        View row = row(picker, title);
        View mark = row.findViewById(R.id.item_choose);
        mark = mark != null ? mark : row.findViewById(R.id.child_choose);
        mark = mark != null ? mark : row.findViewById(R.id.header_state);
        return mark.getVisibility() == View.VISIBLE;
    }

    private static Callable<Boolean> rowShown(final Activity picker, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(picker, title) != null;
            }
        };
    }

    private static int count(View view, String text) {
        List<View> found = new ArrayList<View>();
        collect(view, TextView.class, text, found);
        return found.size();
    }

    private static void collect(View view, Class<?> type, String text, List<View> into) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, text, into);
            }
        }
    }

    private static List<String> names(List<MusicAndStyleBean.SelectBean> selected) {
        List<String> names = new ArrayList<String>();
        for (MusicAndStyleBean.SelectBean bean : selected) {
            names.add(bean.name);
        }
        return names;
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A GET through the app's HTTP client (its session cookie). */
    private static String get(String url) throws Exception {
        final String[] answer = new String[1];
        HttpUtils.getWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private static void toastSays(final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
