/*
 * Applies the text typed in the double-tap dialog to the sticker view's current sticker, then
 * resizes it, redraws the view and closes the dialog. It reaches the activity through the
 * operation listener that built it.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker

class DoubleTapOkListener(private val listener: TextStickerOperationListener, private val userInputDialogEditText: EditText, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {

        listener.activity.mTextSticker = TextSticker(listener.activity.applicationContext)
        // The casts below rely on the current sticker still being a TextSticker, as checked before
        // the dialog was opened.
        val text = userInputDialogEditText.getText().toString()
        (listener.activity.mTextStickerView.getCurrentSticker() as TextSticker).setText(text)

        (listener.activity.mTextStickerView.getCurrentSticker() as TextSticker).resizeText()
        listener.activity.mTextStickerView.invalidate()

        dialog.cancel()
    }

}
