/*
 * Plain text holder for one purchase; ApiClient.pay sends its five fields under their own names,
 * and a null field goes out as an empty value.
 */
package com.brasaria.entity;

/**
 * 订单信息，由游戏填写
 */
public class OrderInfo {
    /** 游戏自己的订单号 */
    private String cpOrderID;
    private String goodsID;
    private String goodsName;
    /**
     * Count and amount are text and are sent as given, for example "1" and "6"; nothing here
     * parses them.
     */
    private String count;
    private String amount;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
