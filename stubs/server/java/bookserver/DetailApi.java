/*
 * Book server stand-in (test-only): endpoints for book detail, comments and replies.
 */
package bookserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailApi {
    static final int PAGE_SIZE = 10;
    /** How many of the newest comments the detail answer carries. */
    static final int DETAIL_COMMENTS = 3;
    static final int RECOMMENDED = 4;

    static void register() {
        BookServer.on("/app/book/list", DetailApi::detail);
        BookServer.on("/app/book/commentList/page", DetailApi::commentPage);
        BookServer.on("/app/book/commentSave", DetailApi::commentSave);
        BookServer.on("/app/book/replySave", DetailApi::replySave);
        BookServer.on("/app/myCollection/addColl", DetailApi::addColl);
    }

    /** BookDetailBean: the book's catalog (chapters, latest chapter, newest comments) and books of its channel. */
    static Object detail(BookServer.Req req) {
        State state = BookServer.state;
        State.Book book = state.book(req.get("bookId"));
        if (book == null) {
            return BookServer.result("1001", "没有这本书");
        }
        List<Object> chapters = new ArrayList<>();
        int words = 0;
        for (int i = 0; i < book.chapters.size(); i++) {
            State.Chapter chapter = book.chapters.get(i);
            int chapterWords = 0;
            for (String paragraph : chapter.paragraphs) {
                chapterWords += paragraph.length();
            }
            words += chapterWords;
            chapters.add(map("bookId", book.bookId, "bookName", book.bookName, "chapterNum", i + 1,
                    "chapterId", chapter.chapterId, "chapterTitle", chapter.chapterTitle,
                    "chapterMomey", chapter.price, "ifFree", chapter.price == 0 ? "1" : "0",
                    "chapterTotleWord", String.valueOf(chapterWords)));
        }
        List<Object> comments = comments(book.bookId);
        Map<String, Object> catalog = map("bookName", book.bookName, "bookAuthor", book.bookAuthor,
                "bookIco", book.bookIco, "bookDesc", book.bookDesc, "bookStatus", book.bookStatus,
                "bookHitsNum", String.valueOf(book.hits), "bookTotleWord", String.valueOf(words),
                "bookChapterBases", chapters,
                "bookChapterMax", chapters.isEmpty() ? List.of() : List.of(chapters.get(chapters.size() - 1)),
                "bookComments", comments.subList(0, Math.min(DETAIL_COMMENTS, comments.size())));
        List<Object> recommended = new ArrayList<>();
        for (State.Book other : state.books) {
            if (other != book && other.sex == book.sex && recommended.size() < RECOMMENDED) {
                recommended.add(map("bookId", other.bookId, "bookName", other.bookName, "bookIco", other.bookIco));
            }
        }
        return map("imageUrl", BookServer.BASE + "/files/img/", "bookCatalog", catalog,
                "recommendSiteBooks_jp", recommended);
    }

    /** MoreCommentBean: one page of the book's comments, newest first. */
    static Object commentPage(BookServer.Req req) {
        List<Object> comments = comments(req.get("bookId"));
        int totalPage = Math.max(1, (comments.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, req.getInt("currentPage", 1)), totalPage);
        int from = (page - 1) * PAGE_SIZE;
        List<Object> list = new ArrayList<>(comments.subList(Math.min(from, comments.size()),
                Math.min(from + PAGE_SIZE, comments.size())));
        return map("code", 1000, "pageBean", map("currentPage", page, "totalPage", totalPage, "list", list));
    }

    static Object commentSave(BookServer.Req req) {
        State state = BookServer.state;
        if (state.user(req.get("userName")) == null) {
            return BookServer.result("1001", "用户不存在");
        }
        if (state.book(req.get("bookId")) == null || req.get("commentContent").trim().isEmpty()) {
            return BookServer.result("1002", "评论失败");
        }
        State.Comment comment = new State.Comment();
        comment.id = state.nextId++;
        comment.bookId = req.get("bookId");
        comment.userName = req.get("userName");
        comment.content = req.get("commentContent");
        comment.createTime = State.now();
        state.comments.add(comment);
        return BookServer.result("1000", "评论成功");
    }

    static Object replySave(BookServer.Req req) {
        State state = BookServer.state;
        if (state.user(req.get("userName")) == null) {
            return BookServer.result("1001", "用户不存在");
        }
        int commentId = req.getInt("commentId", -1);
        for (State.Comment comment : state.comments) {
            if (comment.id == commentId && !req.get("replyContent").trim().isEmpty()) {
                State.Reply reply = new State.Reply();
                reply.userName = req.get("userName");
                reply.content = req.get("replyContent");
                comment.replies.add(reply);
                return BookServer.result("1000", "回复成功");
            }
        }
        return BookServer.result("1002", "回复失败");
    }

    /** Collects a book for a user: {code, msg}; a book already on the shelf stays one entry. */
    static Object addColl(BookServer.Req req) {
        State state = BookServer.state;
        String userName = req.get("userName"), bookId = req.get("bookId");
        if (state.user(userName) == null || state.book(bookId) == null) {
            return map("code", "1001", "msg", "加入书架失败");
        }
        for (State.Collection collection : state.collections) {
            if (collection.userName.equals(userName) && collection.bookId.equals(bookId)) {
                return map("code", "1002", "msg", "已在书架中");
            }
        }
        State.Collection collection = new State.Collection();
        collection.collectionId = String.valueOf(state.nextId++);
        collection.userName = userName;
        collection.bookId = bookId;
        state.collections.add(collection);
        return map("code", "1000", "msg", "加入书架成功");
    }

    /** The book's comments as BookCommentsBean, newest (highest id) first. */
    static List<Object> comments(String bookId) {
        List<State.Comment> found = new ArrayList<>();
        for (State.Comment comment : BookServer.state.comments) {
            if (comment.bookId.equals(bookId)) {
                found.add(comment);
            }
        }
        found.sort((a, b) -> Integer.compare(b.id, a.id));
        List<Object> comments = new ArrayList<>();
        for (State.Comment comment : found) {
            List<Object> replies = new ArrayList<>();
            for (State.Reply reply : comment.replies) {
                replies.add(map("nikeName", nickName(reply.userName), "replyUserName", reply.userName,
                        "replyContent", reply.content));
            }
            comments.add(map("id", comment.id, "createTime", comment.createTime,
                    "nikeName", nickName(comment.userName), "commentUserName", comment.userName,
                    "commentContent", comment.content, "replySum", String.valueOf(replies.size()),
                    "bookCommentReplys", replies));
        }
        return comments;
    }

    static String nickName(String userName) {
        State.User user = BookServer.state.user(userName);
        return user == null ? userName : user.nickName;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
