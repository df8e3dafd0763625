/*
 * Book server stand-in (test-only): endpoints for accounts (log in, register, SMS codes, passwords, phones).
 * A phone number is the user name; a user's bound phone is kept apart (State.User.phone).
 */
package bookserver;

import java.util.Map;
import java.util.Random;

public class AccountApi {
    private static final Random RANDOM = new Random();

    static void register() {
        BookServer.on("/app/userLogin", AccountApi::login);
        BookServer.on("/app/userRegister", AccountApi::userRegister);
        BookServer.on("/app/registerSendSms", AccountApi::sendSms);
        BookServer.on("/app/user/getInfo", req -> info(BookServer.state.user(req.get("userName"))));
        BookServer.on("/app/user/personal_bindsuccess", AccountApi::bindState);
        BookServer.on("/app/user/pwd_submit_sms", AccountApi::bindPhone);
        BookServer.on("/app/user/pwd_submit_sms_1", AccountApi::checkBoundPhone);
        BookServer.on("/app/user/submit_UpdatePwd", AccountApi::updatePwd);
        BookServer.on("/app/pwdfind/pwd_find_one", AccountApi::findOne);
        BookServer.on("/app/pwdfind/pwd_find_two", AccountApi::findTwo);
        BookServer.on("/app/pwdfind/pwd_find_three", AccountApi::findThree);
    }

    /** LoginInfoBean's fields (all null for an unknown user). */
    static Map<String, Object> info(State.User user) {
        Map<String, Object> answer = BookServer.result(user == null ? "1001" : "1000", user == null ? "用户不存在" : "");
        answer.put("userName", user == null ? null : user.userName);
        answer.put("nickName", user == null ? null : user.nickName);
        answer.put("readBi", user == null ? null : String.valueOf(user.readBi));
        answer.put("vip", user == null ? null : user.vip);
        return answer;
    }

    static Object login(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        if (user == null || !user.userPwd.equals(req.get("userPwd"))) {
            return BookServer.result("1001", "用户名或密码错误");
        }
        Map<String, Object> answer = info(user);
        answer.put("info", "登录成功");
        return answer;
    }

    static Object userRegister(BookServer.Req req) {
        String phone = req.get("sendTo");
        if (!phone.matches("\\d{11}")) {
            return BookServer.result("1001", "请输入正确的手机号码");
        }
        if (BookServer.state.user(phone) != null) {
            return BookServer.result("1002", "该手机号已注册");
        }
        if (req.get("userPwd").length() < 6) {
            return BookServer.result("1003", "密码长度不能少于六位");
        }
        State.User user = new State.User();
        user.userName = phone;
        user.userPwd = req.get("userPwd");
        user.nickName = "书友" + phone.substring(7);
        user.vip = "0";
        BookServer.state.users.add(user);
        return BookServer.result("1000", "注册成功");
    }

    /** "Sends" a new six-digit code: the server keeps it as the number's last code and logs it. */
    static Object sendSms(BookServer.Req req) {
        String phone = req.get("sendTo");
        if (!phone.matches("\\d{11}")) {
            return BookServer.result("1001", "请输入正确的手机号码");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        BookServer.state.smsCodes.put(phone, code);
        BookServer.log("SMS to " + phone + " (sendType " + req.get("sendType") + "): " + code);
        return BookServer.result("1000", "验证码已发送");
    }

    /** True when the code is the last one sent to the number; a code serves once. */
    static boolean codeMatches(String phone, String code) {
        if (code.isEmpty() || !code.equals(BookServer.state.smsCodes.get(phone))) {
            return false;
        }
        BookServer.state.smsCodes.remove(phone);
        return true;
    }

    static Map<String, Object> msg(String code, String text) {
        Map<String, Object> answer = BookServer.result(code, text);
        answer.remove("info");
        answer.put("msg_txt", text);
        return answer;
    }

    /** code 1 with userMobile when a phone is bound, else 0. */
    static Object bindState(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        boolean bound = user != null && !user.phone.isEmpty();
        Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("code", bound ? 1 : 0);
        answer.put("userMobile", bound ? user.phone : "");
        return answer;
    }

    /** Binds sendTo as the user's phone, given the code last sent to it. */
    static Object bindPhone(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        if (user == null) {
            return msg("1001", "请先登录");
        }
        if (!codeMatches(req.get("sendTo"), req.get("code"))) {
            return msg("1002", "验证码错误");
        }
        user.phone = req.get("sendTo");
        return msg("1000", "绑定成功");
    }

    /** Checks the user's bound phone and the code last sent to it, before a new phone is bound. */
    static Object checkBoundPhone(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        if (user == null || user.phone.isEmpty() || !user.phone.equals(req.get("sendTo"))) {
            return msg("1001", "请输入您已绑定的手机号码");
        }
        if (!codeMatches(user.phone, req.get("code"))) {
            return msg("1002", "验证码错误");
        }
        return msg("1000", "验证成功");
    }

    static Object updatePwd(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        String code, text;
        if (user == null || !user.userPwd.equals(req.get("pwd1"))) {
            code = "1001";
            text = "原密码错误";
        } else if (!req.get("pwd2").equals(req.get("pwd3"))) {
            code = "1002";
            text = "两次输入的新密码不一致";
        } else {
            user.userPwd = req.get("pwd2");
            code = "1000";
            text = "密码修改成功";
        }
        Map<String, Object> answer = BookServer.result(code, text);
        answer.remove("info");
        answer.put("msg", text);
        return answer;
    }

    /** Step 1: the user's bound phone (userName and userMobile are always given, as the app reads them). */
    static Object findOne(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        Map<String, Object> answer = user == null ? BookServer.result("1001", "用户不存在")
                : user.phone.isEmpty() ? BookServer.result("1002", "该用户未绑定手机，无法找回密码")
                : BookServer.result("1000", "请获取短信验证码");
        answer.put("userName", req.get("userName"));
        answer.put("userMobile", user == null ? "" : user.phone);
        return answer;
    }

    /** Step 2: the code last sent to the bound phone; the user may then set a new password. */
    static Object findTwo(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        if (user == null || user.phone.isEmpty() || !codeMatches(user.phone, req.get("code"))) {
            return BookServer.result("1001", "验证码错误");
        }
        BookServer.state.pwdFindVerified.add(user.userName);
        return BookServer.result("1000", "验证成功");
    }

    /** Step 3: the new password, only after step 2. */
    static Object findThree(BookServer.Req req) {
        State.User user = BookServer.state.user(req.get("userName"));
        if (user == null || !BookServer.state.pwdFindVerified.remove(user.userName)) {
            return BookServer.result("1001", "请先验证手机");
        }
        user.userPwd = req.get("userPwd");
        return BookServer.result("1000", "密码修改成功");
    }
}
