package com.zenmeza.yconelock.Bean;

/**
 * 通知倒计时列表重新加载的事件
 */
public class FressTimeBean {
}
