// Working replacement of the game SDK's payment order (not served): its price is set by its caller.
package com.yx.gather;

public class PayParams {
    private String productDesc;
    private String productName;
    private String productId;
    private int buyNum;
    private double price;

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
