/*
 * Book server stand-in (test-only): files (covers, chapter texts, the apk), the version check,
 * and the service screens' answers: recharge options and orders, help, about text, the coin event.
 */
package bookserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ServiceApi {
    static void register() {
        BookServer.on("/files/", ServiceApi::file);
        BookServer.on("/dist/images/bz1212.jpg", req -> placeholderPng(0x6FBA68));
        BookServer.on("/appVer/isNewVer", ServiceApi::isNewVer);
        BookServer.on("/app/pay/personalPay", ServiceApi::personalPay);
        BookServer.on("/app/apppay/appPrePayent", ServiceApi::appPrePayent);
        BookServer.on("/app/help", ServiceApi::help);
        BookServer.on("/app/h_two", ServiceApi::helpTopic);
        BookServer.on("/app/aboutuAll", req -> Map.of("aboutu", BookServer.GSON.toJson(Map.of("aboutTxt", BookServer.state.aboutTxt))));
        BookServer.on("/app/addReadBi", ServiceApi::addReadBi);
    }

    /** RechargeMyBean: the recharge options, amounts as strings; rmbMoneyYuan = coins bought, handselProportion = yuan given on top. */
    static Object personalPay(BookServer.Req req) {
        List<Map<String, Object>> cpList = new ArrayList<>();
        for (State.RechargeOption option : BookServer.state.rechargeOptions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("changeNo", option.changeNo);
            item.put("isVip", option.isVip);
            item.put("rmbMoney", String.valueOf(option.rmbMoney));
            item.put("rmbMoneyYuan", String.valueOf(option.readBi));
            item.put("readBi", String.valueOf(option.readBi));
            item.put("handselReadBi", String.valueOf(option.handselReadBi));
            item.put("handselProportion", String.valueOf(option.handselReadBi / 100));
            cpList.add(item);
        }
        return Map.of("cpList", cpList);
    }

    /** Creates an unpaid order for the user and option (listed as a recharge record once paid); meth 90 = WeChat, 91 = Alipay. */
    static Object appPrePayent(BookServer.Req req) {
        State state = BookServer.state;
        if (state.user(req.get("userName")) == null) {
            return BookServer.result("1004", "请先登录");
        }
        for (State.RechargeOption option : state.rechargeOptions) {
            if (option.changeNo.equals(req.get("changeNo"))) {
                State.Order order = new State.Order();
                order.outTradeNo = "T" + (state.nextId++);
                order.userName = req.get("userName");
                order.changeNo = option.changeNo;
                order.meth = req.get("meth");
                order.time = State.now();
                order.rmbMoney = option.rmbMoney;
                order.readBi = option.readBi + option.handselReadBi;
                state.orders.add(order);
                Map<String, Object> answer = BookServer.result("1000", "下单成功");
                answer.put("outTradeNo", order.outTradeNo);
                return answer;
            }
        }
        return BookServer.result("1001", "没有这个充值项");
    }

    /** HelpBean: the help topics under "manranklist". */
    static Object help(BookServer.Req req) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (State.HelpTopic topic : BookServer.state.helpTopics) {
            topics.add(Map.of("id", topic.id, "showFlag", "1", "helperTypeName", topic.helperTypeName));
        }
        return Map.of("code", 1000, "manranklist", topics);
    }

    /** CommProblemBean: one topic's name and its questions; an unknown id gives none. */
    static Object helpTopic(BookServer.Req req) {
        for (State.HelpTopic topic : BookServer.state.helpTopics) {
            if (topic.id.equals(req.get("helper_type_id"))) {
                return Map.of("type", topic.helperTypeName, "helpList", topic.problems);
            }
        }
        return Map.of("type", "", "helpList", List.of());
    }

    /** The coin event: adds eventBonus coins to the user, once per user. */
    static Object addReadBi(BookServer.Req req) {
        State state = BookServer.state;
        State.User user = state.user(req.get("userName"));
        if (user == null) {
            return BookServer.result("1004", "请先登录");
        }
        if (!state.eventClaimed.add(user.userName)) {
            return BookServer.result("1001", "您已领取过了");
        }
        user.readBi += state.eventBonus;
        return BookServer.result("1000", "领取成功");
    }

    /** /files/img/<name>: a placeholder cover; /files/chapter/<bookId>/<chapterId>.txt: a chapter's text; /files/app/<name>: the apk. */
    static Object file(BookServer.Req req) {
        String[] parts = req.path.split("/");
        if (req.path.startsWith("/files/img/")) {
            return placeholderPng(0xB0B0B0);
        }
        if (req.path.startsWith("/files/chapter/") && parts.length == 5) {
            State.Book book = BookServer.state.book(parts[3]);
            String chapterId = parts[4].replace(".txt", "");
            for (State.Chapter chapter : book == null ? java.util.List.<State.Chapter>of() : book.chapters) {
                if (chapter.chapterId.equals(chapterId)) {
                    StringBuilder text = new StringBuilder();
                    for (String paragraph : chapter.paragraphs) {
                        text.append("<p>").append(paragraph).append("</p>\n");
                    }
                    return text.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (req.path.startsWith("/files/app/")) {
            return ("apk " + BookServer.state.version.newVersionId).getBytes(StandardCharsets.UTF_8);
        }
        return BookServer.result("404", "no such file");
    }

    /** UpdataBean: isUpdate 1 when the versionID sent is older than the server's version; an empty body with no version. */
    static Object isNewVer(BookServer.Req req) {
        State.Version version = BookServer.state.version;
        if (version == null) {
            return "";
        }
        boolean newer = compareVersions(version.newVersionId, req.get("versionID")) > 0;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retCode", 1000);
        answer.put("isUpdate", newer ? 1 : 0);
        answer.put("retInfo", newer ? "有新版本" : "已是最新版本");
        answer.put("newVersionId", version.newVersionId);
        answer.put("note", version.note);
        answer.put("apkUrl", version.apkUrl);
        return answer;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** A 32x32 PNG of one colour. */
    static byte[] placeholderPng(int rgb) {
        int size = 32;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int row = 0, i = 0; row < size; row++) {
            raw[i++] = 0;
            for (int col = 0; col < size; col++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        int32(out, data.length);
        out.writeBytes(name);
        out.writeBytes(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        out.writeBytes(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
