/*
 * Stand-in for the maker's view library, which no registry serves: the list menu's callback.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int which, String item);
}
