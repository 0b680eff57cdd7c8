package com.melsatec.Models;

/**
 * One withdrawal record (getEncashList). Parsed by Gson, so the fields keep the server's key names,
 * following the recharge record CzrecordModel; GHB is the withdrawn gold, Createtime is in seconds.
 */
public class WithdrawalEntity {

    /**
     * Capitalised to match the server keys Gson maps; renaming a field leaves it 0.
     */
    private int Id;
    private int GHB;
    private int Amount;
    private int Status;
    /**
     * Seconds in an int: multiply by 1000L, not 1000, for milliseconds, since 1700000000 * 1000
     * overflows int.
     */
    private int Createtime;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getGHB() {
        return GHB;
    }

    public void setGHB(int GHB) {
        this.GHB = GHB;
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
