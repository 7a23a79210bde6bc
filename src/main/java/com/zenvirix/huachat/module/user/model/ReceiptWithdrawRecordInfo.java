/*
 * Holds one withdrawal record: application ID, time and week text, account label, amount,
 * processing state and failure text, all as Strings with plain accessors.
 */
package com.zenvirix.huachat.module.user.model;

/*
* 提现记录详情信息
* */
public class ReceiptWithdrawRecordInfo {
    /*
    * 申请ID
    * */
    private String applyID;
    /*
    * 申请时间
    * 格式：yyyy-MM-dd HH:mm
    * */
    private String applyTime;
    /*
    * 申请周数
    * 格式：本周
    * */
    private String applyWeek;
    /*
    * 账户类型 微信格式：微信(*****0000) 支付宝格式：支付宝（10000000000）
    * */
    private String accountType;
    /*
    * 提现金额
    * */
    private String withdrawMoney;
    /*
    * 处理状态 1未审核、2已通过待打款、3已打款、4已驳回
    * */
    private String dealState;
    /*
    * 提现失败描述
    * */
    private String withfrawDesc;

    public String getApplyID() {
        return applyID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    /**
     * Returns the time text as received; its yyyy-MM-dd HH:mm layout is not checked here, so
     * parsing it needs a matching formatter and a fallback.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyWeek() {
        return applyWeek;
    }

    public void setApplyWeek(String applyWeek) {
        this.applyWeek = applyWeek;
    }

    /**
     * State code as text, "1" through "4" as the field note lists; the class keeps it apart from
     * withfrawDesc and neither clears nor requires that text for any state.
     */
    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public String getWithfrawDesc() {
        return withfrawDesc;
    }

    public void setWithfrawDesc(String withfrawDesc) {
        this.withfrawDesc = withfrawDesc;
    }
}
