/*
 * Book server stand-in (test-only): endpoints for chapters for the reader.
 */
package bookserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderApi {
    static void register() {
        BookServer.on("/app/book/readChapter", ReaderApi::readChapter);
    }

    /**
     * PayChapterBean for a chapter: "1000" for a free one, or a paid one the user has bought or
     * now buys (its price charged once, as a consumption); "1004" for a paid one with no known
     * user; "1003" when the user lacks the coins. Every "1000" with a user writes their reading
     * record of the book.
     */
    static Object readChapter(BookServer.Req req) {
        State state = BookServer.state;
        String chapterId = req.get("chapterId");
        State.Book book = state.book(req.get("bookId"));
        if (book == null) {
            book = state.bookOfChapter(chapterId);
        }
        int index = -1;
        for (int i = 0; book != null && i < book.chapters.size(); i++) {
            if (book.chapters.get(i).chapterId.equals(chapterId)) {
                index = i;
            }
        }
        if (index < 0) {
            return BookServer.result("1002", "没有这一章");
        }
        State.Chapter chapter = book.chapters.get(index);
        State.User user = state.user(req.get("userName"));
        if (chapter.price > 0) {
            if (user == null) {
                return BookServer.result("1004", "请先登录");
            }
            boolean bought = false;
            for (State.Consumption c : state.consumptions) {
                bought |= c.userName.equals(user.userName) && c.bookId.equals(book.bookId) && c.chapterId.equals(chapterId);
            }
            if (!bought) {
                if (user.readBi < chapter.price) {
                    return BookServer.result("1003", "星币不足");
                }
                user.readBi -= chapter.price;
                State.Consumption consumption = new State.Consumption();
                consumption.userName = user.userName;
                consumption.bookId = book.bookId;
                consumption.chapterId = chapterId;
                consumption.amount = chapter.price;
                consumption.time = State.now();
                state.consumptions.add(consumption);
            }
        }
        if (user != null) {
            State.ReadRecord record = null;
            for (State.ReadRecord r : state.readRecords) {
                if (r.userName.equals(user.userName) && r.bookId.equals(book.bookId)) {
                    record = r;
                }
            }
            if (record == null) {
                record = new State.ReadRecord();
                record.userName = user.userName;
                record.bookId = book.bookId;
            }
            // The book read last moves to the newest place.
            state.readRecords.remove(record);
            state.readRecords.add(record);
            record.chapterId = chapterId;
            record.time = State.now();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bookId", book.bookId);
        info.put("bookName", book.bookName);
        info.put("chapterId", chapterId);
        info.put("chapterTitle", chapter.chapterTitle);
        info.put("chapterUrl", book.bookId + "/" + chapterId + ".txt");
        info.put("previousChapterId", index > 0 ? book.chapters.get(index - 1).chapterId : "");
        info.put("nextChapterId", index < book.chapters.size() - 1 ? book.chapters.get(index + 1).chapterId : "");
        Map<String, Object> answer = BookServer.result("1000", "");
        answer.put("imageUrl", BookServer.BASE + "/files/chapter/");
        answer.put("bookChapterInfo", info);
        return answer;
    }
}
