/*
 * Plain data holder for one record: five int properties and the String Pf, each with a getter and
 * setter that store or return the value unchanged.
 */
package com.melsatec.mine.models;

public class CzrecordModel {

    private int Id;
    private int HB;
    private String Pf;
    private int Amount;
    private int Status;
    /**
     * Createtime is stored as an int, so any value set must fit the int range. A caller holding a
     * long would need an explicit cast.
     */
    private int Createtime;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getHB() {
        return HB;
    }

    public void setHB(int HB) {
        this.HB = HB;
    }

    public String getPf() {
        return Pf;
    }

    public void setPf(String Pf) {
        this.Pf = Pf;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getCreatetime() {
        return Createtime;
    }

    public void setCreatetime(int Createtime) {
        this.Createtime = Createtime;
    }
}
