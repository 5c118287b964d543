/*
 * Click listener used for the double-tap edit dialog's cancel button; it only cancels the held
 * dialog.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Dialog
import android.view.View

class DoubleTapCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
    }

}
