/*
 * Models a list of recharge choices: the outer bean holds only cpList, and each MethonBean in it
 * is a flat record of strings for a change number, a VIP flag, two money fields, readBi,
 * handselReadBi and handselProportion. Every value stays a string, so any arithmetic or comparison
 * happens in the caller after parsing.
 */
package com.example.fivesky.bean;

import java.util.List;

public class RechargeMyBean {
    /**
     * The getter hands back the stored list itself, so changes a caller makes to it are seen
     * through this bean too; it is null until setCpList runs.
     */
    private List<MethonBean> cpList;

    public List<MethonBean> getCpList() {
        return cpList;
    }

    public void setCpList(List<MethonBean> cpList) {
        this.cpList = cpList;
    }

    public static class MethonBean {
        private String changeNo;
        private String isVip;
        /**
         * rmbMoney and rmbMoneyYuan are separate fields filled independently, and nothing here
         * keeps them consistent with each other.
         */
        private String rmbMoney;
        private String rmbMoneyYuan;
        private String readBi;
        private String handselReadBi;
        private String handselProportion;

        public String getHandselProportion() {
            return handselProportion;
        }

        public void setHandselProportion(String handselProportion) {
            this.handselProportion = handselProportion;
        }

        public String getChangeNo() {
            return changeNo;
        }

        public void setChangeNo(String changeNo) {
            this.changeNo = changeNo;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getRmbMoney() {
            return rmbMoney;
        }

        public void setRmbMoney(String rmbMoney) {
            this.rmbMoney = rmbMoney;
        }

        public String getRmbMoneyYuan() {
            return rmbMoneyYuan;
        }

        public void setRmbMoneyYuan(String rmbMoneyYuan) {
            this.rmbMoneyYuan = rmbMoneyYuan;
        }

        public String getReadBi() {
            return readBi;
        }

        public void setReadBi(String readBi) {
            this.readBi = readBi;
        }

        public String getHandselReadBi() {
            return handselReadBi;
        }

        public void setHandselReadBi(String handselReadBi) {
            this.handselReadBi = handselReadBi;
        }
    }
}
