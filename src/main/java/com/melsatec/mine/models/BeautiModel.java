/*
 * Plain data holder that pairs an int Id and an int Price with a String AccountId. Its getters and
 * setters copy values straight in and out without checks.
 */
package com.melsatec.mine.models;

public class BeautiModel {
    private int Id;
    private String AccountId;
    private int Price;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }
}
