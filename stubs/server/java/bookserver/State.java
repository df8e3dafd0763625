/*
 * The book server stand-in's state: the seed data from stubs/server/data.json (Gson fills the
 * fields of the same names; its orders are earlier paid recharges) and what users do at run time
 * (collections, reading records, orders, consumption, comments, SMS codes, claimed events).
 * Part of the server stand-in, test-only.
 */
package bookserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    public List<Book> books = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<HelpTopic> helpTopics = new ArrayList<>();
    public List<RechargeOption> rechargeOptions = new ArrayList<>();
    public Version version;
    public String aboutTxt;
    /** Coins the coin event gives, once per user. */
    public int eventBonus;

    public List<Collection> collections = new ArrayList<>();
    public List<ReadRecord> readRecords = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Consumption> consumptions = new ArrayList<>();
    /** The last SMS code sent to each number. */
    public Map<String, String> smsCodes = new HashMap<>();
    public Set<String> eventClaimed = new HashSet<>();
    /** Users whose SMS code the find-password step 2 accepted, until they set a new password. */
    public Set<String> pwdFindVerified = new HashSet<>();
    public int nextId = 1000;

    public static class Book {
        public String bookId, bookName, bookAuthor, bookDesc, bookIco;
        /** 1 = male channel, 2 = female channel. */
        public int sex;
        /** The category: its number (typeOrderby) and name. */
        public int typeOrderby;
        public String bookTypeName;
        /** "1" = serialising, "2" = finished. */
        public String bookStatus;
        public int hits;
        public String updateTime;
        public List<Chapter> chapters = new ArrayList<>();
    }

    public static class Chapter {
        public String chapterId, chapterTitle;
        /** Paragraphs of the chapter, served as <p> text. */
        public List<String> paragraphs = new ArrayList<>();
        /** Coins the chapter costs; 0 = free. */
        public int price;
    }

    public static class User {
        public String userName, userPwd, nickName, vip;
        /** The bound phone, "" when none. */
        public String phone = "";
        public int readBi;
    }

    public static class Comment {
        public int id;
        public String bookId, userName, content, createTime;
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public String userName, content;
    }

    public static class Notice {
        public String noticeId, title, creatTime, effectiveTime, content;
    }

    public static class HelpTopic {
        public String id, helperTypeName;
        public List<Problem> problems = new ArrayList<>();
    }

    public static class Problem {
        public String problem, content;
    }

    public static class RechargeOption {
        public String changeNo, isVip;
        /** Price in yuan, coins bought and coins given on top. */
        public int rmbMoney, readBi, handselReadBi;
    }

    public static class Version {
        public String newVersionId, note, apkUrl;
    }

    public static class Collection {
        public String collectionId, userName, bookId;
    }

    public static class ReadRecord {
        public String userName, bookId, chapterId, time;
    }

    public static class Order {
        public String outTradeNo, userName, changeNo, meth, time;
        public int rmbMoney, readBi;
        public boolean paid;
    }

    public static class Consumption {
        public String userName, bookId, chapterId, time;
        public int amount;
    }

    public Book book(String bookId) {
        for (Book book : books) {
            if (book.bookId.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    public User user(String userName) {
        for (User user : users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /** The book a chapter id belongs to, or null. */
    public Book bookOfChapter(String chapterId) {
        for (Book book : books) {
            for (Chapter chapter : book.chapters) {
                if (chapter.chapterId.equals(chapterId)) {
                    return book;
                }
            }
        }
        return null;
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
