/*
 * Builds and shows a two-button AlertDialog and reports the button that was chosen through one
 * callback.
 */
package com.zenmeza.yconelock.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * 确认对话框：sureText 回调 true，cancelText 回调 false
     */
    public void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOnTouchOutside,
                               String cancelText, String sureText, final OnResultClickListener listener) {
        // No cancel listener is set. A back press or an outside tap that dismisses the dialog
        // therefore never reaches the listener, so callers may get no result at all.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is only dereferenced when a button is tapped, so it must be
                        // non-null by then.
                        listener.result(true);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false);
                    }
                })
                .create();
        // Applied after create because AlertDialog.Builder has no setter for this option.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
