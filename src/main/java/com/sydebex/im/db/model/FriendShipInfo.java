/*
 * Holds one contact row as UserInfoViewModel parses it with Gson; with no setters or constructor,
 * Gson fills the private fields by reflection, and the getters only read them back.
 */
package com.sydebex.im.db.model;

public class FriendShipInfo {

    private String targetId;
    private String displayName;
    private String nickname;
    private String avatar;
    private int auth;
    private String city;
    private String district;
    private String products;
    /**
     * Boxed, so a years value absent from the JSON stays null, whereas int fields such as auth,
     * frank and callCount fall back to 0.
     */
    private Integer years;
    private String company;
    private int frank;
    private String onlineTime;
    private int callCount;

    public String getTargetId() {
        return targetId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAuth() {
        return auth;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProducts() {
        return products;
    }

    public Integer getYears() {
        return years;
    }

    public String getCompany() {
        return company;
    }

    public int getFrank() {
        return frank;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public int getCallCount() {
        return callCount;
    }
}
