/*
 * Routes sticker-view events back to EditActivity. A click or a finished drag hides other panels
 * and opens the text panel. If the sticker is a TextSticker, it also sets the size and shadow seek
 * bars from it. A double tap opens a dialog for editing the sticker's text. A delete removes the
 * sticker from the activity's list. The added, flipped, touched-down and zoom-finished callbacks
 * do nothing.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.Sticker
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextStickerView

class TextStickerOperationListener(val activity: EditActivity) : TextStickerView.OnStickerOperationListener {
    override fun onStickerAdded(sticker: Sticker) {

    }

    override fun onStickerClicked(sticker: Sticker) {
        // Other panels are hidden first, so the text panel is the only one left open.
        activity.hideAll()
        activity.openView( activity.mLlText)
        if (activity.mTextStickerView.getCurrentSticker() is TextSticker) {
            // Text size is a float truncated to an int for the seek bar, so 42.7 shows as 42.
            activity.mSbSizeText.setProgress( (activity.mTextStickerView.getCurrentSticker()as TextSticker).getTextsize().toInt())
            // shadow seek bar progress is the shadow value scaled by 8
            activity.mSbShadowText.setProgress( (activity.mTextStickerView.getCurrentSticker()as TextSticker).getShadowValue()*8)

        }
    }

    /**
     * Drops the sticker from the activity's sticker list, then closes the editing panels.
     */
    override fun onStickerDeleted(sticker: Sticker) {
        (activity.mTextStickerList as MutableCollection<Sticker>).remove(sticker)
        activity.hideAll()
    }

    /**
     * Same panel sync as onStickerClicked, so after a drag the text controls show the dragged
     * sticker's values.
     */
    override fun onStickerDragFinished(sticker: Sticker) {
        activity.hideAll()
        activity.openView(activity.mLlText)
        if (activity.mTextStickerView.getCurrentSticker() is TextSticker) {
            activity.mSbSizeText.setProgress((activity.mTextStickerView.getCurrentSticker()as TextSticker).getTextsize().toInt())

            // For example, a shadow value of 3 puts the bar at 24.
            activity.mSbShadowText.setProgress((activity.mTextStickerView.getCurrentSticker()as TextSticker).getShadowValue()*8)

        }
    }

    override fun onStickerDoubleTapped(sticker: Sticker) {
        if (activity.mTextStickerView.getCurrentSticker() is TextSticker) {

            var dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_textsticker)
            // The !! throws here if the sticker's text is null.
            var text = (activity.mTextStickerView.getCurrentSticker() as TextSticker).getText()!!
            var userInputDialogEditText = dialog.findViewById<EditText>(R.id.dialogEditText)
            var ok = dialog.findViewById<TextView>(R.id.dialog_ok)
            var cancel = dialog.findViewById<TextView>(R.id.dialog_cancel)

            userInputDialogEditText.setText(text)
            // Focus goes to the field holding the current text, ready for editing.
            userInputDialogEditText.requestFocus()

            // The OK listener gets this object so it can reach the activity and its sticker view.
            ok.setOnClickListener(DoubleTapOkListener(this, userInputDialogEditText, dialog ))
            cancel.setOnClickListener( DoubleTapCancelListener(dialog))
            dialog.show()

        }
    }

    override fun onStickerFlipped(sticker: Sticker) {

    }

    /**
     * Only redraws the view, and only when the current sticker is a TextSticker.
     */
    override fun onStickerNotClicked() {
        if (activity.mTextStickerView.getCurrentSticker() is TextSticker) {

            activity.mTextStickerView.invalidate()
        }
    }

    override fun onStickerTouchedDown(sticker: Sticker) {
    }

    override fun onStickerZoomFinished(sticker: Sticker) {
    }

}
