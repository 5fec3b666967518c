/*
 * Builds and shows a two-button AlertDialog and hands the dialog to the listener for each button.
 * With a null listener the buttons only close the dialog.
 */
package com.galnozo.sportworld.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogUtil {
    interface DialogButtonClickListener {
        fun onPositiveButtonClick(dialog: DialogInterface)
        fun onNegativeButtonClick(dialog: DialogInterface)
    }

    /**
     * Returns the dialog after it has been shown.
     */
    fun showAlertDialog(context: Context, title: String?, msg: String?, positive: String?, negative: String?,
                        cancelable: Boolean, listener: DialogButtonClickListener?): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
            .setPositiveButton(positive) { d, _ -> listener?.onPositiveButtonClick(d) }
            .setNegativeButton(negative) { d, _ -> listener?.onNegativeButtonClick(d) }
            .show()
}
