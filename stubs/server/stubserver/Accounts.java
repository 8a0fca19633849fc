// Stand-in for the account server: the fixed-IP XDSY service (login, register, SMS code, password
// change) and the api.example user calls (logout, nickname, find password). Registered users are
// kept in memory; the last SMS sent to a phone can be read at stub.example/sms?mobile=.
package stubserver;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * XDSY answers are wrapped as "data(" + JSON + ")": ServerApi drops the first 5 characters and the
 * last one. XDSY login and register give code "1" on success, "0" on failure; the password change
 * and the api.example calls give "0" on success, as their callers read them.
 */
class Accounts implements StubServer.Area {

    static class User {
        String id, username, nickname, password, mobile;
    }

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, Long> codeTimes = new ConcurrentHashMap<>();
    final Map<String, String> sms = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    final Random random = new Random();

    public void register(StubServer server) {
        server.route(":8080/XDSY/HTUser", r -> {
            String type = r.param("type", "");
            if ("login".equals(type)) {
                return wrap(login(twice(r, "username"), twice(r, "pwd")));
            } else if ("reg".equals(type)) {
                return wrap(register(twice(r, "username"), twice(r, "nickname"), r.param("pwd", ""),
                        r.param("mobile", ""), r.param("code", "")));
            } else if ("pwd".equals(type)) {
                User user = users.get(twice(r, "username"));
                if (user == null || !user.password.equals(r.param("pwd", ""))) {
                    return wrap(result("1", user == null ? "用户名不存在" : "原密码错误"));
                }
                user.password = r.param("newpwd", "");
                return wrap(result("0", "密码修改成功"));
            }
            return null;
        });
        server.route(":8080/XDSY/HTGetCode", r -> {
            String mobile = r.param("mob", "");
            if (byMobile(mobile) != null) {
                return wrap(result("0", "该手机号已注册"));
            }
            Long last = codeTimes.get(mobile);
            if (last != null && System.currentTimeMillis() - last < 90000) {
                return wrap(result("0", "发送过于频繁"));
            }
            sendCode(mobile);
            return wrap(result("1", "发送成功"));
        });
        server.route("api.example/society/user/find_mobile_password_verify.php", r -> {
            String mobile = r.param("mobile", "");
            if (byMobile(mobile) == null) {
                return StubServer.json(result("1", "该手机号未注册"));
            }
            sendCode(mobile);
            return StubServer.json(result("0", "验证码已发送"));
        });
        server.route("api.example/society/user/find_mobile_password.php", r -> {
            String mobile = r.param("mobile", "");
            User user = byMobile(mobile);
            if (user == null || !r.param("verify_code", "").equals(codes.get(mobile))) {
                return StubServer.json(result("1", user == null ? "该手机号未注册" : "验证码错误"));
            }
            codes.remove(mobile);
            user.password = r.param("password", "");
            return StubServer.json(result("0", "密码已重置，请用新密码登录"));
        });
        server.route("api.example/society/user/modify_name.php", r -> {
            for (User user : users.values()) {
                if (user.id.equals(r.param("user_id", ""))) {
                    user.nickname = r.param("name", "");
                    return StubServer.json(result("0", "昵称修改成功"));
                }
            }
            return StubServer.json(result("1", "用户不存在"));
        });
        server.route("api.example/society/user/logout.php", r -> StubServer.json(result("0", "已退出")));
        // test control: the last SMS text sent to a phone
        server.route("stub.example/sms", r -> sms.getOrDefault(r.param("mobile", ""), ""));
    }

    Map<String, Object> login(String username, String pwd) {
        User user = users.get(username);
        if (user == null) {
            user = byMobile(username);
        }
        if (user == null || !user.password.equals(pwd)) {
            return result("0", user == null ? "用户名不存在" : "密码错误");
        }
        Map<String, Object> m = result("1", "登录成功");
        String[][] fields = {{"id", user.id}, {"sex", ""}, {"pwd", user.password}, {"mobile", user.mobile},
                {"userName", user.username}, {"nickName", user.nickname}, {"videoTime", "0"},
                {"usedVideoTime", "0"}, {"isChat", "0"}, {"chatTime", "0"}, {"userId", user.id},
                {"faceImg", ""}, {"type_id", "1"}, {"status", "1"}, {"faceURL", ""}};
        for (String[] f : fields) {
            m.put(f[0], f[1]);
        }
        return m;
    }

    synchronized Map<String, Object> register(String username, String nickname, String pwd, String mobile, String code) {
        if (!code.equals(codes.get(mobile))) {
            return result("0", "验证码错误");
        }
        if (users.containsKey(username)) {
            return result("0", "用户名已存在");
        }
        if (byMobile(mobile) != null) {
            return result("0", "该手机号已注册");
        }
        User user = new User();
        user.id = String.valueOf(ids.incrementAndGet());
        user.username = username;
        user.nickname = nickname;
        user.password = pwd;
        user.mobile = mobile;
        users.put(username, user);
        codes.remove(mobile);
        return result("1", "注册成功");
    }

    void sendCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        codeTimes.put(mobile, System.currentTimeMillis());
        sms.put(mobile, "您的验证码是" + code);
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** A value the client URL-encodes twice. */
    static String twice(StubServer.Request r, String name) throws Exception {
        return URLDecoder.decode(r.param(name, ""), "UTF-8");
    }

    static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static String wrap(Map<String, Object> m) {
        return "data(" + StubServer.json(m) + ")";
    }
}
