/*
 * Holds one page of recharge history behind a wrapper. pageBean holds the page counters and the
 * list, and each rechargeDetail gives the money paid, channel, time and readBi value, all strings.
 */
package com.example.fivesky.bean;

import java.util.List;

/**
 * A page of a user's recharge orders (/app/user/payRecode).
 */
public class RecordRecharge {
    /**
     * Unlike in ConsumptionBean, the counters sit one level down, so callers go through
     * getPageBean() before paging.
     */
    private page pageBean;

    public static class page {
        private int currentPage;
        private int totalPage;
        private List<rechargeDetail> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<rechargeDetail> getList() {
            return list;
        }
    }

    public static class rechargeDetail {
        private String rmbMoney;
        private String rechargeChannel;
        private String rechargeTime;
        private String readBi;

        public String getRmbMoney() {
            return rmbMoney;
        }

        public String getRechargeChannel() {
            return rechargeChannel;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public String getReadBi() {
            return readBi;
        }
    }

    public page getPageBean() {
        return pageBean;
    }
}
