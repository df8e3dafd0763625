/*
 * Book server stand-in (test-only): files (covers, chapter texts, the apk), the version check,
 * and the service screens' answers.
 */
package bookserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ServiceApi {
    static void register() {
        BookServer.on("/files/", ServiceApi::file);
        BookServer.on("/dist/images/bz1212.jpg", req -> placeholderPng(0x6FBA68));
        BookServer.on("/appVer/isNewVer", ServiceApi::isNewVer);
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

    /** UpdataBean: isUpdate 1 when the versionID sent is older than the server's version. */
    static Object isNewVer(BookServer.Req req) {
        State.Version version = BookServer.state.version;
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
