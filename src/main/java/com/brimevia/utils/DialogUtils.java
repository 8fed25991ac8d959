/*
 * Builds and shows AlertDialogs, either with a single confirm button or with a confirm button that
 * calls back and an optional cancel button. Each method shows its dialog at once.
 */
package com.brimevia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brimevia.R;

/**
 * 封装对话框
 */
public class DialogUtils {
    private DialogUtils() {

    }

    public interface DialogCallback {
        void onPositiveClicked();
    }

    /**
     * 只有一个确定按钮的提示对话框
     */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.confirm_dialog), null)
                .show();
    }

    /**
     * 带确定、取消按钮的对话框，点击确定时回调 callback
     *
     * @param positiveText 确定按钮文字，为 null 时用默认的“确定”
     * @param negativeText 取消按钮文字，为 null 时不显示取消按钮
     */
    public static void showDialog(Context context, String title, String message, String positiveText, String negativeText, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText != null ? positiveText : context.getString(R.string.confirm_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callback may be null; the button then just closes the dialog.
                        if (callback != null) {
                            callback.onPositiveClicked();
                        }
                    }
                });
        if (negativeText != null) {
            // Passing null as the listener makes the cancel button only dismiss, with no callback.
            builder.setNegativeButton(negativeText, null);
        }
        builder.show();
    }
}
