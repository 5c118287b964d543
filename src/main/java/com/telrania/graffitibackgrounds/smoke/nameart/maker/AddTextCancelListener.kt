/*
 * Click listener that cancels the dialog it was built with, whatever view was clicked.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Dialog
import android.view.View

class AddTextCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
    }

}
