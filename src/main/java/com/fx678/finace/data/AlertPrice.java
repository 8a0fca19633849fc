/*
 * Serializable price-alert record for one instrument. It stores the instrument's key, code, name
 * and decimal-place count, plus three alert conditions. Each condition is a threshold value held
 * as a String and paired with a boolean switch. The class holds state only and does no validation
 * or comparison, so callers must parse and check the threshold strings against live prices
 * themselves.
 */
package com.fx678.finace.data;

import java.io.Serializable;

public class AlertPrice implements Serializable{

    private String key; //品种 key
    private String code; //品种 code
    private String name; //品种 名称
    /**
     * The price's decimal-place count is kept as text, so callers parse it before formatting any
     * prices.
     */
    private String decimal; //价格小数位数
    /**
     * The close price captured when the alert was set, which gives a fixed reference point for the
     * change-based alert.
     */
    private String lastclose; //设置提醒时的收盘价

    /**
     * Each threshold is stored apart from its switch, so an alert can be turned off without losing
     * its value.
     */
    private String alertabove; //大于提醒设置值
    private boolean alertabove_state; //大于提醒设置状态
    private String alertbelow; //小于提醒设置值
    private boolean alertbelow_state; //小于提醒设置状态
    /**
     * A text threshold for the change alert, enabled or disabled by the flag below.
     */
    private String alertchange100; //涨跌100提醒设置值
    private boolean alertchange100_state; //涨跌100提醒设置状态

    public String getLastclose() {
        return lastclose;
    }

    public void setLastclose(String lastclose) {
        this.lastclose = lastclose;
    }

    public boolean isAlertabove_state() {
        return alertabove_state;
    }

    public void setAlertabove_state(boolean alertabove_state) {
        this.alertabove_state = alertabove_state;
    }

    public boolean isAlertbelow_state() {
        return alertbelow_state;
    }

    public void setAlertbelow_state(boolean alertbelow_state) {
        this.alertbelow_state = alertbelow_state;
    }

    public boolean isAlertchange100_state() {
        return alertchange100_state;
    }

    public void setAlertchange100_state(boolean alertchange100_state) {
        this.alertchange100_state = alertchange100_state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlertabove() {
        return alertabove;
    }

    public void setAlertabove(String alertabove) {
        this.alertabove = alertabove;
    }

    public String getAlertbelow() {
        return alertbelow;
    }

    public void setAlertbelow(String alertbelow) {
        this.alertbelow = alertbelow;
    }

    public String getAlertchange100() {
        return alertchange100;
    }

    public void setAlertchange100(String alertchange100) {
        this.alertchange100 = alertchange100;
    }

    /**
     * The decimal field appears under the label df here, so log searches must use that label, not
     * the field name.
     */
    @Override
    public String toString() {
        return "AlertPrice [key=" + key + ", code=" + code + ", name=" + name
                + ", df=" + decimal + ", alertabove=" + alertabove + ", alertabove_state="
                + alertabove_state + ", alertbelow=" + alertbelow
                + ", alertbelow_state=" + alertbelow_state + ", alertchange100="
                + alertchange100 + ", alertchange100_state=" + alertchange100_state + "]";
    }


}
