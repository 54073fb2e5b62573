/*
 * Mutable countdown record holding an optional row id, the time key string and the hours, minutes
 * and seconds. The total in seconds is hour*3600 + min*60 + second, which is how MyApp reads it.
 */
package com.zenmeza.yconelock.Bean;

/**
 * 一个倒计时，time 为它的唯一键
 */
public class TimeBean {

    /**
     * Boxed so that a new record can pass null and let the database assign the id on insert.
     */
    private Long id;
    private String time;
    private int hour;
    private int min;
    private int second;

    public TimeBean(Long id, String time, int hour, int min, int second) {
        this.id = id;
        this.time = time;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }

    public Long getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
