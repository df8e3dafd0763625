package com.example.fivesky.bean;

import java.util.List;

/**
 * The questions of one help topic (/app/h_two).
 */
public class CommProblemBean {
    private String type;
    private List<problemBean> helpList;

    /**
     * A question and its answer; expand is whether the screen shows the answer.
     */
    public static class problemBean {
        private String problem;
        private String content;
        private boolean expand;

        public String getProblem() {
            return problem;
        }

        public String getContent() {
            return content;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public String getType() {
        return type;
    }

    public List<problemBean> getHelpList() {
        return helpList;
    }
}
