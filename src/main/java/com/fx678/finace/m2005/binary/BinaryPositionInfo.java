/*
 * Mutable holder for one binary option position: who placed it, the exchange and product, the
 * direction, the times, the prices, the stake and the payout. Prices, amounts, times and the
 * decimal setting are kept as Strings, so no parsing or rounding happens here; only the state and
 * the direction are ints. toString prints every field under a snake_case label, most of them equal
 * to key values in ApiConstants.
 */
package com.fx678.finace.m2005.binary;

//二类期权持仓信息
public class BinaryPositionInfo {

    /**
     * Printed as user_id, the value of USER_ID_KEY.
     */
    private String userId;
    private String positionId;
    /**
     * Integer state code; this class does not interpret its values.
     */
    private int positionState;
    private String excode;
    /**
     * Printed as excode_name, matching EXCODE_NAME_KEY.
     */
    private String excodeName;
    private String code;
    private String codeName;
    /**
     * Integer direction, stored as given with no range check.
     */
    private int direction;
    /**
     * Kept as text; toString labels it expirytime, whereas ApiConstants names the expiry time key
     * expiryunixtime.
     */
    private String expiryTime;
    private String orderTime;
    /**
     * price and orderPrice are separate fields, each printed under its own label, price and
     * orderprice.
     */
    private String price;
    private String orderPrice;
    /**
     * Printed as expiryprice, the same value as EXPIRY_PRICE_KEY.
     */
    private String expiryPrice;
    private String investment;
    /**
     * Printed as potentialpayout, matching POTENTIAL_PAYOUT_KEY.
     */
    private String potentialPayout;
    /**
     * A String like the prices, printed as decimal to match DECIMAL_KEY.
     */
    private String decimal;

    public int getPositionState() {
        return positionState;
    }

    public void setPositionState(int positionState) {
        this.positionState = positionState;
    }

    public String getExcode() {
        return excode;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public String getExcodeName() {
        return excodeName;
    }

    public void setExcodeName(String excodeName) {
        this.excodeName = excodeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExpiryPrice() {
        return expiryPrice;
    }

    public void setExpiryPrice(String expiryPrice) {
        this.expiryPrice = expiryPrice;
    }

    public String getPotentialPayout() {
        return potentialPayout;
    }

    public void setPotentialPayout(String potentialPayout) {
        this.potentialPayout = potentialPayout;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    /**
     * A null field appears as the text null inside its quotes, for example code='null'. The two
     * ints print unquoted, so a new object shows direction=0.
     */
    @Override
    public String toString() {
        return "BinaryPositionInfo{" +
                "user_id='" + userId + '\'' +
                ", position_id='" + positionId + '\'' +
                ", position_state=" + positionState +
                ", excode='" + excode + '\'' +
                ", excode_name='" + excodeName + '\'' +
                ", code='" + code + '\'' +
                ", code_name='" + codeName + '\'' +
                ", direction=" + direction +
                ", expirytime='" + expiryTime + '\'' +
                ", ordertime='" + orderTime + '\'' +
                ", price='" + price + '\'' +
                ", orderprice='" + orderPrice + '\'' +
                ", expiryprice='" + expiryPrice + '\'' +
                ", investment='" + investment + '\'' +
                ", potentialpayout='" + potentialPayout + '\'' +
                ", decimal='" + decimal + '\'' +
                '}';
    }
}
