/*
 * Describes one bank by id, name, interbank line number and branch text. The only constructor
 * takes the name, so the other three fields start null until set.
 */
package com.bradevik.agency.config.bean;

public class Bank {
    private String id;//银行id
    private String name;//银行名称
    private String bank_line_no;//银行联行号
    private String bank_name;//开户分行信息

    /**
     * No no-argument constructor exists, so code that creates instances reflectively without
     * arguments cannot build a Bank.
     */
    public Bank(String name) {
        this.name = name;
    }

    public String getBank_line_no() {
        return bank_line_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBank_line_no(String bank_line_no) {
        this.bank_line_no = bank_line_no;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints only name and id, leaving out bank_line_no and bank_name.
     */
    @Override
    public String toString() {
        return "Bank{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
