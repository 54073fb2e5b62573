/*
 * Stand-in for the maker's view library, which no registry serves: the time picker's callback.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnTimeBack {
    void result(int hour, int min, int second);
}
