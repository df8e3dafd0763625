/*
 * Book server stand-in (test-only): endpoints for bookshelf, rankings and records.
 */
package bookserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class ShelfApi {
    static final int PAGE = 10;
    static final String IMAGE_URL = BookServer.BASE + "/files/img/";

    static void register() {
        BookServer.on("/app/myCollection/mybook", ShelfApi::mybook);
        BookServer.on("/app/myCollection/delColl", ShelfApi::delColl);
        BookServer.on("/app/myranking/manranklist", req -> ranking(req, b -> b.sex == 1, ShelfApi::hits));
        BookServer.on("/app/myranking/femaleRanklist", req -> ranking(req, b -> b.sex == 2, ShelfApi::hits));
        BookServer.on("/app/myranking/collectionList", req -> ranking(req, b -> true, ShelfApi::collected));
        BookServer.on("/app/myranking/bookhitsList", req -> ranking(req, b -> true, ShelfApi::hits));
        BookServer.on("/app/myranking/bookAllList", req -> ranking(req, b -> "2".equals(b.bookStatus), ShelfApi::hits));
        BookServer.on("/app/myCollection/myblog", ShelfApi::myblog);
        BookServer.on("/app/user/payRecode", ShelfApi::payRecode);
        BookServer.on("/app/user/consumeRecode", ShelfApi::consumeRecode);
    }

    /** The rows of one page (1-based) and the paging fields, put into answer. */
    static <T> List<T> page(List<T> all, int page, Map<String, Object> answer) {
        answer.put("currentPage", page);
        answer.put("totalPage", (all.size() + PAGE - 1) / PAGE);
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static <T> List<T> newestFirst(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (keep.test(all.get(i))) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    static Map<String, Object> row(State.Book book, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("bookId", book.bookId);
        row.put("bookName", book.bookName);
        row.put("bookAuthor", book.bookAuthor);
        row.put("bookDesc", book.bookDesc);
        row.put("bookIco", book.bookIco);
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        return row;
    }

    /** The chapter's 1-based number in its book, or 0. */
    static int chapterNum(State.Book book, String chapterId) {
        for (int i = 0; i < book.chapters.size(); i++) {
            if (book.chapters.get(i).chapterId.equals(chapterId)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** MyBookShelfBean: the user's collections, newest first, each with the last chapter read (else the first). */
    static Object mybook(BookServer.Req req) {
        State state = BookServer.state;
        String user = req.get("userName");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1000);
        answer.put("imageUrl", IMAGE_URL);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Collection c : page(newestFirst(state.collections, c -> c.userName.equals(user)), req.getInt("pageNumber", 1), answer)) {
            State.Book book = state.book(c.bookId);
            List<State.ReadRecord> read = newestFirst(state.readRecords, r -> r.userName.equals(user) && r.bookId.equals(c.bookId));
            int num = read.isEmpty() ? 1 : chapterNum(book, read.get(0).chapterId);
            State.Chapter last = book.chapters.get(num - 1);
            rows.add(row(book, "collectionId", c.collectionId, "lastChapterId", last.chapterId, "lastChapterTitle", last.chapterTitle,
                    "chapterNum", String.valueOf(num)));
        }
        answer.put("pageBean", rows);
        return answer;
    }

    static Object delColl(BookServer.Req req) {
        boolean removed = BookServer.state.collections.removeIf(c -> c.collectionId.equals(req.get("collectionId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", removed ? "1000" : "1001");
        answer.put("msg", removed ? "删除成功" : "该书不在书架上");
        return answer;
    }

    static int hits(State.Book book) {
        return book.hits;
    }

    static int collected(State.Book book) {
        return (int) BookServer.state.collections.stream().filter(c -> c.bookId.equals(book.bookId)).count();
    }

    /** RankBean: the books that fit, by rank (highest first, then by hits), always under "manranklist". */
    static Object ranking(BookServer.Req req, Predicate<State.Book> fits, Function<State.Book, Integer> rank) {
        List<State.Book> books = new ArrayList<>();
        for (State.Book book : BookServer.state.books) {
            if (fits.test(book)) {
                books.add(book);
            }
        }
        books.sort(Comparator.comparing(rank).thenComparingInt(ShelfApi::hits).reversed());
        Map<String, Object> list = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Book book : page(books, req.getInt("pageNumber", 1), list)) {
            rows.add(row(book));
        }
        list.put("list", rows);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imageUrl", IMAGE_URL);
        answer.put("manranklist", list);
        return answer;
    }

    /** ReadRecordBean: the last chapter read of each book the user read, newest first. */
    static Object myblog(BookServer.Req req) {
        State state = BookServer.state;
        Set<String> seen = new HashSet<>();
        List<State.ReadRecord> records = newestFirst(state.readRecords, r -> r.userName.equals(req.get("userName")) && seen.add(r.bookId));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imageUrl", IMAGE_URL);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.ReadRecord r : page(records, req.getInt("pageNumber", 1), answer)) {
            State.Book book = state.book(r.bookId);
            rows.add(row(book, "chapterId", r.chapterId, "chapterNum", String.valueOf(chapterNum(book, r.chapterId))));
        }
        answer.put("pageBean", rows);
        return answer;
    }

    /** RecordRecharge: the user's paid recharges, newest first. */
    static Object payRecode(BookServer.Req req) {
        Map<String, Object> page = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<State.Order> orders = newestFirst(BookServer.state.orders, o -> o.paid && o.userName.equals(req.get("userName")));
        for (State.Order o : page(orders, req.getInt("currentPage", 1), page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rmbMoney", String.valueOf(o.rmbMoney));
            row.put("rechargeChannel", "91".equals(o.meth) ? "支付宝" : "微信");
            row.put("rechargeTime", o.time);
            row.put("readBi", String.valueOf(o.readBi));
            rows.add(row);
        }
        page.put("list", rows);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageBean", page);
        return answer;
    }

    /** ConsumptionBean: the chapters the user bought, newest first. */
    static Object consumeRecode(BookServer.Req req) {
        State state = BookServer.state;
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<State.Consumption> bought = newestFirst(state.consumptions, c -> c.userName.equals(req.get("userName")));
        for (State.Consumption c : page(bought, req.getInt("currentPage", 1), answer)) {
            State.Book book = state.book(c.bookId);
            int num = chapterNum(book, c.chapterId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("chapterNum", String.valueOf(num));
            row.put("chapterTitle", book.chapters.get(num - 1).chapterTitle);
            row.put("amount", String.valueOf(c.amount));
            row.put("bookName", book.bookName);
            row.put("orderTime", c.time);
            rows.add(row);
        }
        answer.put("pageBean", rows);
        return answer;
    }
}
