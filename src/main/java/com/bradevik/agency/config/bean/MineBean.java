/*
 * Holds an account summary as strings: balance, appeal count, bank and identity verification
 * states, a protocol state and a withdrawable amount. The four-argument constructor fills only the
 * first four, so agree_protocol and cash_permit_balance stay null until their setters run.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * 我的信息
 */
public class MineBean implements Serializable {
    private String balance;       //余额 
    private String appeal_count; //申诉数量
    private String bank_verify_status; //银行认证
    private String idcard_status; //身份认证
    
    
    public String getAgree_protocol() {
        return agree_protocol;
    }
    public void setAgree_protocol(String agree_protocol) {
        this.agree_protocol = agree_protocol;
    }
    public String getCash_permit_balance() {
        return cash_permit_balance;
    }
    public void setCash_permit_balance(String cash_permit_balance) {
        this.cash_permit_balance = cash_permit_balance;
    }
    /**
     * Declared after its accessors; Java lets methods use a field declared later, so this order
     * has no effect.
     */
    private String agree_protocol; //入智联状态
    
    private String cash_permit_balance; //可提现额度
    
    

    public MineBean() {
    }

    /**
     * Parameter order is balance, appeal_count, idcard_status, bank_verify_status, which differs
     * from the field order above; swapping the last two arguments stores each status in the other
     * field without any error.
     */
    public MineBean(String balance, String appeal_count, String idcard_status,
            String bank_verify_status) {
        this.balance = balance;
        this.appeal_count = appeal_count;
        this.bank_verify_status = bank_verify_status;
        this.idcard_status = idcard_status;
    }
    public String getAppeal_count() {
        return appeal_count;
    }
    public String getBalance() {
        return balance;
    }
    public String getBank_verify_status() {
        return bank_verify_status;
    }
    public String getIdcard_status() {
        return idcard_status;
    }
    public void setAppeal_count(String appeal_count) {
        this.appeal_count = appeal_count;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setBank_verify_status(String bank_verify_status) {
        this.bank_verify_status = bank_verify_status;
    }
    public void setIdcard_status(String idcard_status) {
        this.idcard_status = idcard_status;
    }
    @Override
    public String toString() {
        // Prints only the four constructor fields; agree_protocol and cash_permit_balance do not
        // appear in the output.
        return "MineBean{" + "balance='" + balance + '\'' + ", appeal_count='" + appeal_count
                + '\'' + ", bank_verify_status='" + bank_verify_status + '\'' + ", idcard_status='"
                + idcard_status + '\'' + '}';
    }

}
