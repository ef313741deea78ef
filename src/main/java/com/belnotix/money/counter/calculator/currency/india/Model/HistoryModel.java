/*
 * Holds one saved count: an int id, the per-denomination entries, a total, a remark and a
 * timestamp, all stored as strings. It has plain getters and setters and does no checks or
 * conversions.
 */
package com.belnotix.money.counter.calculator.currency.india.Model;

public class HistoryModel {
    /**
     * id identifies the record; every other field is a String, so any arithmetic on counts or the
     * total has to parse them first.
     */
    int id;
    String RS2000,RS500,RS200,RS100,RS50,RS20,RS10,RS5,RS2,RS1,Total,timeStamp,Remark;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The argument order differs from the field declaration: total comes before remark, and remark
     * before timeStamp. All three are strings, so swapping them still compiles and silently stores
     * each value in the wrong field.
     */
    public HistoryModel(int id, String RS2000, String RS500, String RS200, String RS100, String RS50, String RS20, String RS10, String RS5, String RS2, String RS1, String total, String remark, String timeStamp) {
        this.id = id;
        this.RS2000 = RS2000;
        this.RS500 = RS500;
        this.RS200 = RS200;
        this.RS100 = RS100;
        this.RS50 = RS50;
        this.RS20 = RS20;
        this.RS10 = RS10;
        this.RS5 = RS5;
        this.RS2 = RS2;
        this.RS1 = RS1;
        Total = total;
        Remark = remark;
        this.timeStamp = timeStamp;
    }

    public String getRS2000() {
        return RS2000;
    }

    public void setRS2000(String RS2000) {
        this.RS2000 = RS2000;
    }

    public String getRS500() {
        return RS500;
    }

    public void setRS500(String RS500) {
        this.RS500 = RS500;
    }

    public String getRS200() {
        return RS200;
    }

    public void setRS200(String RS200) {
        this.RS200 = RS200;
    }

    public String getRS100() {
        return RS100;
    }

    public void setRS100(String RS100) {
        this.RS100 = RS100;
    }

    public String getRS50() {
        return RS50;
    }

    public void setRS50(String RS50) {
        this.RS50 = RS50;
    }

    public String getRS20() {
        return RS20;
    }

    public void setRS20(String RS20) {
        this.RS20 = RS20;
    }

    public String getRS10() {
        return RS10;
    }

    public void setRS10(String RS10) {
        this.RS10 = RS10;
    }

    public String getRS5() {
        return RS5;
    }

    public void setRS5(String RS5) {
        this.RS5 = RS5;
    }

    public String getRS2() {
        return RS2;
    }

    public void setRS2(String RS2) {
        this.RS2 = RS2;
    }

    public String getRS1() {
        return RS1;
    }

    public void setRS1(String RS1) {
        this.RS1 = RS1;
    }

    /**
     * Returned as stored; the history list shows this text directly.
     */
    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
