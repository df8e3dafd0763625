/*
 * Holds a help-topic response: an int code and the manranklist of helpList entries, each an id, a
 * show flag and a title stored as strings. It consists of plain getters and setters with no
 * checks, and unlike the book beans it does not implement Serializable.
 */
package com.example.fivesky.bean;

import java.util.List;

public class HelpBean {


    private int code;
    private List<helpList> manranklist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<helpList> getManranklist() {
        return manranklist;
    }

    public void setManranklist(List<helpList> manranklist) {
        this.manranklist = manranklist;
    }

    public static class helpList {

        //帮助编号
        private String id;
        //是否可查看
        private String showFlag;
        //帮助标题
        private String helperTypeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The flag is returned as stored; nothing here interprets its value.
         */
        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getHelperTypeName() {
            return helperTypeName;
        }

        public void setHelperTypeName(String helperTypeName) {
            this.helperTypeName = helperTypeName;
        }

    }
}
