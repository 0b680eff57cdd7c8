/*
 * Plain bean for one contributor: identity, avatar, level, amount given and place in the list,
 * each with a getter and setter.
 */
package com.melsatec.Models;

/**
 * One entry of a room's contribution list, filled by JsonParser.parseContributeList; contriGold
 * holds the server's "HB" value.
 */
public class ContributeModel {

    private String userId;
    private String nickName;
    private String headUrl;
    /**
     * An int, as in OtherUserInfo and the follow lists.
     */
    private int level;
    private int contriGold;
    /**
     * A stored value, not computed from the entry's place in the list.
     */
    private int rank;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getContriGold() {
        return contriGold;
    }

    public void setContriGold(int contriGold) {
        this.contriGold = contriGold;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
