/*
 * Exercises the register, find-password, phone-binding and change-password screens against the
 * test book server. Each test checks both what the screen shows and the server's user and SMS-code
 * state. The helpers type into fields, read labels, set the logged-in user name on the
 * application, and fetch SMS codes by waiting for the server to record one. The server's request
 * log is scanned so that no typed password appears as a value. Several tests rely on two seeded
 * users: 13800001111 with password 123456 and bound phone 13812345678, and 13900002222 with an
 * empty phone.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.util.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

public class AccountTest extends ServerTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the user name on the application object. Every test that uses it calls it before
     * building the activity.
     */
    private static void loggedInAs(String userName) {
        ((Data) RuntimeEnvironment.getApplication()).setUserName(userName);
    }

    private static State.User user(String userName) {
        return BookServer.state.user(userName);
    }

    /** Asks for an SMS code with the given button and waits until the server has "sent" it and the screen has its answer. */
    private static String smsCode(Activity a, int button, String phone) {
        // Takes the toast count first, so that only a toast shown after the click counts. Both the
        // stored code and a new toast must appear before the code is returned.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        waitUntil(() -> BookServer.state.smsCodes.containsKey(phone) && ShadowToast.shownToastCount() > toasts);
        return BookServer.state.smsCodes.get(phone);
    }

    /** The server's access log has no request line that carries the password. */
    private static void assertNotLogged(String password) {
        // Matches "=" followed by the password, the form a key=value pair takes in any logged
        // line.
        assertTrue(BookServer.LOG.stream().noneMatch(line -> line.contains("=" + password)));
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerChecksItsFieldsInOrder() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds the phone, password, repeat and expected error. Each row fixes one more
        // field than the row before, so each message appears only after the earlier checks pass.
        // For example, "abc12" matches its repeat but has five characters, which trips the
        // six-character minimum.
        String[][] steps = {
                {"", "", "", "请输入手机号码"},
                {"13700003333", "", "", "请输入密码"},
                {"13700003333", "abc123", "abc124", "两次输入的密码不一样"},
                {"13700003333", "abc12", "abc12", "密码长度不能少于六位"},
                {"13700003333", "abc123", "abc123", "请同意服务协议"},
        };
        for (String[] step : steps) {
            type(a, R.id.register_tel_et, step[0]);
            type(a, R.id.register_password_et, step[1]);
            type(a, R.id.register_report_password_et, step[2]);
            a.findViewById(R.id.register_button).performClick();
            assertEquals(step[3], text(a, R.id.register_wrong_tv));
        }
        ((CheckBox) a.findViewById(R.id.register_checkbox)).setChecked(true);
        type(a, R.id.register_tel_et, "1370000333");
        a.findViewById(R.id.register_button).performClick();
        assertEquals("请输入正确的手机号码", text(a, R.id.register_wrong_tv));
        // No register request reached the server, which still holds only its two seeded users.
        assertEquals(2, BookServer.state.users.size());
    }

    @Test
    public void registerCreatesANewUserAndRefusesTheSameNumberAgain() {
        // Round 0 registers the number and finishes the screen. Round 1 sends the same number and
        // must get the already-registered toast with the screen left open.
        for (int round = 0; round < 2; round++) {
            RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(a, R.id.register_tel_et, "13700003333");
            type(a, R.id.register_password_et, "abc123");
            type(a, R.id.register_report_password_et, "abc123");
            ((CheckBox) a.findViewById(R.id.register_checkbox)).setChecked(true);
            a.findViewById(R.id.register_button).performClick();
            waitForToast(round == 0 ? "注册成功" : "该手机号已注册");
            assertEquals(round == 0, a.isFinishing());
        }
        assertEquals("abc123", user("13700003333").userPwd);
        // Exactly one user was added to the two seeded ones.
        assertEquals(3, BookServer.state.users.size());
        assertNotLogged("abc123");
    }

    @Test
    public void findPasswordThroughPictureCodeAndSmsCodeSetsANewPassword() {
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(a, R.id.findpassword_username, "13800001111");
        // Appending a character to the current picture code makes it wrong. The toast is asserted
        // without waiting, so this check runs on the device.
        type(a, R.id.findpassword_code_et, Code.getInstance().getCode() + "x");
        a.findViewById(R.id.findpassword_next1).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Tapping the picture makes a new code, so it is read again after the tap.
        a.findViewById(R.id.findpassword_code_iv).performClick();
        type(a, R.id.findpassword_code_et, Code.getInstance().getCode());
        a.findViewById(R.id.findpassword_next1).performClick();
        waitUntil(() -> a.findViewById(R.id.findpassword_linear2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.findpasswprd_linear1).getVisibility());
        // The second step shows the user's bound phone, not the user name typed in step one.
        assertEquals("13812345678", text(a, R.id.findpassword_phone));

        String sms = smsCode(a, R.id.findpassword_send_msg_code, "13812345678");
        // The server writes each SMS it sends to its log, and that line ends with the code.
        assertTrue(BookServer.LOG.stream().anyMatch(line -> line.endsWith("): " + sms)));
        type(a, R.id.findpassword_msg_code, sms);
        a.findViewById(R.id.findpassword_next2).performClick();
        waitUntil(() -> a.findViewById(R.id.findpassword_linear3).getVisibility() == View.VISIBLE);
        type(a, R.id.findpassword_newpassword, "654321");
        type(a, R.id.findpassword_newpassword_ok, "654321");
        a.findViewById(R.id.findpassword_next3).performClick();
        waitUntil(a::isFinishing);

        // Logging in with the new password shows the server stored it. A successful login finishes
        // the screen and sets loginStatus in the LoginStatusInfo preferences.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_userName_ed, "13800001111");
        type(login, R.id.login_passWord_ed, "654321");
        login.findViewById(R.id.login_bt).performClick();
        waitUntil(login::isFinishing);
        assertTrue(login.getSharedPreferences("LoginStatusInfo", Context.MODE_PRIVATE).getBoolean("loginStatus", false));
        assertNotLogged("654321");
    }

    @Test
    public void findPasswordStopsAtAWrongSmsCodeAndForAUserWithoutPhone() {
        // The user with no bound phone stops at step one with a toast, and step two stays hidden.
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(a, R.id.findpassword_username, "13900002222");
        type(a, R.id.findpassword_code_et, Code.getInstance().getCode());
        a.findViewById(R.id.findpassword_next1).performClick();
        waitForToast("该用户未绑定手机，无法找回密码");
        assertEquals(View.GONE, a.findViewById(R.id.findpassword_linear2).getVisibility());

        // The code field keeps its earlier value, which is still the current picture code because
        // the picture was not tapped.
        type(a, R.id.findpassword_username, "13800001111");
        a.findViewById(R.id.findpassword_next1).performClick();
        waitUntil(() -> a.findViewById(R.id.findpassword_linear2).getVisibility() == View.VISIBLE);
        String sms = smsCode(a, R.id.findpassword_send_msg_code, "13812345678");
        // Chooses a six-digit value sure to differ from the real code: 000000, or 111111 when
        // 000000 happens to be the code.
        type(a, R.id.findpassword_msg_code, sms.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.findpassword_next2).performClick();
        waitForToast("验证码错误");
        assertEquals(View.GONE, a.findViewById(R.id.findpassword_linear3).getVisibility());
        // A wrong SMS code leaves the seeded password unchanged.
        assertEquals("123456", user("13800001111").userPwd);
    }

    @Test
    public void securityCenterBindsAPhoneForAUserWithoutOne() {
        loggedInAs("13900002222");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.bind_phone).performClick();
        Intent intent = shadowOf(security).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        security.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());

        // Builds the bind screen from the intent the security screen started. For a user without a
        // phone, it shows the binding form and hides the bound view.
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.bind_phone_show).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.bind_phone_success).getVisibility());
        type(a, R.id.bind_tel_et, "13700004444");
        String sms = smsCode(a, R.id.bind_send_code_bt, "13700004444");
        // A leading x spoils the code, so the reply is refused and the user's phone stays empty.
        type(a, R.id.bind_code_et, "x" + sms);
        a.findViewById(R.id.bind_OK_bt).performClick();
        waitForToast("验证码错误");
        assertEquals("", user("13900002222").phone);
        type(a, R.id.bind_code_et, sms);
        a.findViewById(R.id.bind_OK_bt).performClick();
        waitUntil(a::isFinishing);
        assertEquals("13700004444", user("13900002222").phone);
    }

    @Test
    public void boundPhoneShowsMaskedAndIsChangedAfterTheOldNumberIsChecked() {
        loggedInAs("13800001111");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        waitUntil(() -> bind.findViewById(R.id.bind_phone_success).getVisibility() == View.VISIBLE);
        // The bound number 13812345678 is shown as its first three and last four digits, with four
        // stars between.
        assertEquals("138****5678", text(bind, R.id.bind_phone_tv));
        bind.findViewById(R.id.bind_solution_bt).performClick();
        Intent intent = shadowOf(bind).getNextStartedActivity();
        assertEquals(SolutionActivity.class.getName(), intent.getComponent().getClassName());

        SolutionActivity a = Robolectric.buildActivity(SolutionActivity.class, intent).setup().get();
        // Send is disabled while the phone field is empty.
        assertFalse(a.findViewById(R.id.solution_send_code_bt).isEnabled());
        type(a, R.id.solution_tel_et, "13812345679");
        // A number one digit off the bound phone is rejected on the screen before any SMS request,
        // so the server holds no codes.
        a.findViewById(R.id.solution_send_code_bt).performClick();
        assertEquals("请输入您已绑定的手机号码", text(a, R.id.solution_wrong_tv));
        assertTrue(BookServer.state.smsCodes.isEmpty());
        type(a, R.id.solution_tel_et, "13812345678");
        // smsCode is an argument, so it runs first and the real code is fetched before the field
        // is filled.
        type(a, R.id.solution_code_et, smsCode(a, R.id.solution_send_code_bt, "13812345678"));
        a.findViewById(R.id.solution_OK_bt).performClick();
        // Verifying the old number hides the first form and shows the new-number form.
        waitUntil(() -> a.findViewById(R.id.solution_bind_phone_show).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.solution_bind_phone_show_start).getVisibility());

        type(a, R.id.solution_bind_tel_et, "13600005555");
        type(a, R.id.solution_bind_code_et, smsCode(a, R.id.solution_bind_send_code_bt, "13600005555"));
        a.findViewById(R.id.solution_bind_OK_bt).performClick();
        waitUntil(a::isFinishing);
        assertEquals("13600005555", user("13800001111").phone);
    }

    @Test
    public void changePasswordChecksFieldsAndPictureCodeThenNeedsTheOldPassword() {
        loggedInAs("13800001111");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        String code = Code.getInstance().getCode();
        // Rows hold the old password, new password, repeat, picture code and expected error, each
        // row adding one valid field. The last row is complete except for a wrong picture code,
        // which is caught on the device with no wait.
        String[][] steps = {
                {"", "", "", "", "请输入您的旧密码"},
                {"123456", "", "", "", "请输入您的新密码"},
                {"123456", "654321", "", "", "请再次输入您的新密码"},
                {"123456", "654321", "654321", code + "x", "请输入正确的验证码"},
        };
        for (String[] step : steps) {
            type(a, R.id.change_pw_oldpassword, step[0]);
            type(a, R.id.change_pw_newpassword, step[1]);
            type(a, R.id.change_pw_que_password, step[2]);
            type(a, R.id.change_pw_code_et, step[3]);
            a.findViewById(R.id.change_pw_OK_bt).performClick();
            assertEquals(step[4], text(a, R.id.change_pw_wrong_tv));
        }
        // The new and repeat fields still hold 654321 from the last row. With the right picture
        // code but a wrong old password, the server refuses, the screen stays open and 123456 is
        // kept.
        type(a, R.id.change_pw_code_et, code);
        type(a, R.id.change_pw_oldpassword, "111111");
        a.findViewById(R.id.change_pw_OK_bt).performClick();
        waitForToast("原密码错误");
        assertFalse(a.isFinishing());
        assertEquals("123456", user("13800001111").userPwd);

        // Only the old password changes, so this request succeeds and stores 654321.
        type(a, R.id.change_pw_oldpassword, "123456");
        a.findViewById(R.id.change_pw_OK_bt).performClick();
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("654321", user("13800001111").userPwd);
        assertNotLogged("111111");
        assertNotLogged("654321");
    }
}
