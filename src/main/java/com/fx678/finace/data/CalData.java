/*
 * Carries one calendar event as Strings, with plain accessors and no parsing or validation.
 * Callers convert numbers and times themselves.
 */
package com.fx678.finace.data;

/**
 * One event of the economic calendar. calActual is "待公布" until the figure is published;
 * calUnixTime is Unix seconds.
 */
public class CalData {

    private String calCountry;
    private String calItem;
    private String calImportance;
    /**
     * The previous value and the forecast are also kept as received text, so they may carry units
     * or be empty; parse with care.
     */
    private String calLastValue;
    private String calPrediction;
    /**
     * Compare this with the "待公布" placeholder before parsing it as a number, since
     * Double.parseDouble throws NumberFormatException on that text.
     */
    private String calActual;
    private String calTime;
    /**
     * This is seconds, while java.util.Date takes milliseconds. Multiply after parsing, so "60"
     * becomes 60 * 1000 = 60000 ms, one minute after the epoch.
     */
    private String calUnixTime;

    public String getCalCountry() {
        return calCountry;
    }

    public void setCalCountry(String calCountry) {
        this.calCountry = calCountry;
    }

    public String getCalItem() {
        return calItem;
    }

    public void setCalItem(String calItem) {
        this.calItem = calItem;
    }

    public String getCalImportance() {
        return calImportance;
    }

    public void setCalImportance(String calImportance) {
        this.calImportance = calImportance;
    }

    public String getCalLastValue() {
        return calLastValue;
    }

    public void setCalLastValue(String calLastValue) {
        this.calLastValue = calLastValue;
    }

    public String getCalPrediction() {
        return calPrediction;
    }

    public void setCalPrediction(String calPrediction) {
        this.calPrediction = calPrediction;
    }

    public String getCalActual() {
        return calActual;
    }

    public void setCalActual(String calActual) {
        this.calActual = calActual;
    }

    public String getCalTime() {
        return calTime;
    }

    public void setCalTime(String calTime) {
        this.calTime = calTime;
    }

    public String getCalUnixTime() {
        return calUnixTime;
    }

    public void setCalUnixTime(String calUnixTime) {
        this.calUnixTime = calUnixTime;
    }
}
