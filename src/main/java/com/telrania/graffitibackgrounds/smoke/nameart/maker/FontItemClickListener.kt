/*
 * Handles a tap on a font row. It loads the matching font file from assets and applies it to the
 * selected text sticker, then resizes and redraws the sticker. It then stores the row as the
 * adapter's pos and refreshes the list. With no text sticker selected it only shows a toast.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker

class FontItemClickListener(private val adapter: EditActivity.RvFontAdapter, private val holder: EditActivity.RvFontAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // A negative adapter position means the holder is not bound to a row, so the tap is
        // ignored.
        if (holder.getAdapterPosition() >= 0) {
            if (adapter.activity.mTextStickerView.getCurrentSticker() is TextSticker) {
                // Font names become asset paths by appending .ttf, so the name at this row index,
                // say Foo, loads Foo.ttf from the assets root.
                val fontFile = (adapter.activity.mFontProvider.getFontNames().get(holder.getAdapterPosition()) + ".ttf")
                val typeface = Typeface.createFromAsset(adapter.activity.getAssets(), fontFile)
                val currentSticker  = adapter.activity.mTextStickerView.getCurrentSticker() as TextSticker
                currentSticker.setTypeface(typeface)

                currentSticker.resizeText()

                adapter.activity.mTextStickerView.invalidate()

                adapter.pos=holder.getAdapterPosition()
                // A full refresh rebinds every row against the new pos, not just the tapped one.
                adapter.notifyDataSetChanged()
            } else {
                Toast.makeText(adapter.activity, "please add text sticker", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
