/*
 * Stateless singleton dialog-button listener that cancels whichever dialog delivered the click,
 * ignoring which button it was.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.content.DialogInterface

object BackPressedCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.cancel()
    }
}
