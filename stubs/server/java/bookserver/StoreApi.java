/*
 * Book server stand-in (test-only): endpoints for the bookstore (index, categories, library, search, notices).
 */
package bookserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StoreApi {
    /** Rows per page of the paged lists: the seed data has two books per category at most. */
    static final int PAGE = 1;
    static final String IMG = BookServer.BASE + "/files/img/";
    static final Comparator<State.Book> BY_HITS = Comparator.comparingInt((State.Book b) -> b.hits).reversed();
    static final Comparator<State.Book> BY_UPDATE = Comparator.comparing((State.Book b) -> b.updateTime).reversed();
    static final Comparator<State.Book> BY_ID = Comparator.comparingInt(b -> Integer.parseInt(b.bookId));

    static void register() {
        BookServer.on("/appbg/index", StoreApi::index);
        BookServer.on("/appbg/bookType", StoreApi::bookType);
        BookServer.on("/appbg/bookTypeList", StoreApi::bookTypeList);
        BookServer.on("/app/all/category", StoreApi::category);
        BookServer.on("/app/all/index", StoreApi::library);
        BookServer.on("/app/all/search", StoreApi::search);
        BookServer.on("/app/notice", StoreApi::notice);
    }

    static List<State.Book> books(Predicate<State.Book> filter, Comparator<State.Book> order) {
        return BookServer.state.books.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** sort: 1 most words, 2 most hits, 3 most collected, 4 latest updated, else in the order the books came. */
    static Comparator<State.Book> order(int sort) {
        switch (sort) {
            case 1: return Comparator.comparingInt((State.Book b) -> b.chapters.stream()
                    .flatMap(c -> c.paragraphs.stream()).mapToInt(String::length).sum()).reversed();
            case 2: return BY_HITS;
            case 3: return Comparator.comparingLong((State.Book b) -> BookServer.state.collections.stream()
                    .filter(c -> c.bookId.equals(b.bookId)).count()).reversed();
            case 4: return BY_UPDATE;
            default: return BY_ID;
        }
    }

    /** A book as the lists give it (OffGridBean.hitsBook; the smaller row beans read the fields they have). */
    static List<Map<String, Object>> rows(List<State.Book> books) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Book b : books) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("bookId", b.bookId);
            row.put("bookName", b.bookName);
            row.put("bookAuthor", b.bookAuthor);
            row.put("bookDesc", b.bookDesc);
            row.put("bookIco", b.bookIco);
            row.put("bookTypeName", b.bookTypeName);
            row.put("bookStatus", "1".equals(b.bookStatus) ? "连载中" : "已完结");
            rows.add(row);
        }
        return rows;
    }

    /** One page of the books: currentPage, totalPage, imageUrl and the rows under listKey. */
    static Map<String, Object> page(List<State.Book> books, int pageNumber, String listKey) {
        int totalPage = Math.max(1, (books.size() + PAGE - 1) / PAGE);
        int current = Math.min(Math.max(pageNumber, 1), totalPage);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("currentPage", current);
        answer.put("totalPage", totalPage);
        answer.put("imageUrl", IMG);
        answer.put(listKey, rows(books.subList(Math.min((current - 1) * PAGE, books.size()), Math.min(current * PAGE, books.size()))));
        return answer;
    }

    /** SelectBookBean: the channel's home page. */
    static Object index(BookServer.Req req) {
        int sex = req.getInt("sex", 1);
        List<State.Book> hot = books(b -> b.sex == sex, BY_HITS);
        List<Map<String, String>> banners = new ArrayList<>();
        for (State.Book b : hot.subList(0, Math.min(3, hot.size()))) {
            banners.add(Map.of("bookId", b.bookId, "popImgUrl", "banner" + b.bookId + ".png"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1000);
        answer.put("imageUrl", IMG);
        answer.put("imageUrlLb", IMG);
        answer.put("recommendSiteBooks_lb", banners);
        answer.put("bookhitsList", rows(hot.subList(0, Math.min(3, hot.size()))));
        answer.put("recommendSiteBooks_sybz", rows(hot.subList(Math.min(3, hot.size()), Math.min(6, hot.size()))));
        answer.put("recommendSiteBooks_xs", rows(books(b -> b.sex == sex, BY_ID.reversed())));
        answer.put("newList", rows(books(b -> b.sex == sex, BY_UPDATE)));
        answer.put("notices", BookServer.state.notices);
        return answer;
    }

    /** OffGridBean: a category page of one channel, its latest books and its most read. */
    static Object bookType(BookServer.Req req) {
        int sex = req.getInt("sex", 1), type = req.getInt("type", 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imageUrl", IMG);
        answer.put("recommendSiteBooks_sybz", rows(books(b -> b.sex == sex && b.typeOrderby == type, BY_UPDATE)));
        answer.put("bookhitsList", rows(books(b -> b.sex == sex && b.typeOrderby == type, BY_HITS)));
        return answer;
    }

    /** TypeMoreBean: a page of one channel's category in the order sort asks. */
    static Object bookTypeList(BookServer.Req req) {
        int sex = req.getInt("sex", 1), type = req.getInt("type", 0);
        return page(books(b -> b.sex == sex && b.typeOrderby == type, order(req.getInt("sort", 0))),
                req.getInt("pageNumber", 1), "bookList");
    }

    /** ClassifyBean: every category the books have, with its number of books. */
    static Object category(BookServer.Req req) {
        Map<Integer, List<State.Book>> byType = new TreeMap<>(BookServer.state.books.stream()
                .collect(Collectors.groupingBy(b -> b.typeOrderby)));
        List<Map<String, String>> types = new ArrayList<>();
        byType.forEach((type, books) -> types.add(Map.of("typeName", books.get(0).bookTypeName,
                "typeOrderby", String.valueOf(type), "typeIco", "type" + type, "totleBooks", String.valueOf(books.size()))));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imageUrl", IMG);
        answer.put("bookTypes", types);
        return answer;
    }

    /** LibraryBean: a page of a category, filtered by channel (pdt 1 male, 2 female) and progress (rate 1 serialising, 2 finished). */
    static Object library(BookServer.Req req) {
        int type = req.getInt("type", 0), pdt = req.getInt("pdt", 0), rate = req.getInt("rate", 0);
        return page(books(b -> b.typeOrderby == type && (pdt == 0 || b.sex == pdt)
                        && (rate == 0 || b.bookStatus.equals(String.valueOf(rate))), order(req.getInt("sort", 0))),
                req.getInt("pageNumber", 1), "pageBean");
    }

    /** SerachBookBean: the books whose name or author holds the word. */
    static Object search(BookServer.Req req) {
        String word = req.get("bookName");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imageUrl", IMG);
        answer.put("pageBean", rows(books(b -> b.bookName.contains(word) || b.bookAuthor.contains(word), BY_ID)));
        return answer;
    }

    /** {"notices": the notice}, or an empty answer when there is no such notice. */
    static Object notice(BookServer.Req req) {
        for (State.Notice notice : BookServer.state.notices) {
            if (notice.noticeId.equals(req.get("noticeId"))) {
                return Map.of("notices", notice);
            }
        }
        return "";
    }
}
