/*
 * Handles a tap on a colour row. It sets pos first. If a text sticker is selected, it sets the
 * sticker's text colour from mColorArray at the same index and redraws. Unlike the font handler,
 * the pos update and list refresh also happen when no text sticker is selected.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker

class TextColorItemClickListener(private val adapter: EditActivity.RvTextColorAdapter, private val holder: EditActivity.RvTextColorAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.getAdapterPosition() >= 0) {
            adapter.pos=holder.getAdapterPosition()
             if (adapter.activity.mTextStickerView.getCurrentSticker() is TextSticker) {
               var stSticker = adapter.activity.mTextStickerView.getCurrentSticker() as TextSticker
                // mColorArray holds colour resource ids, which ContextCompat.getColor resolves to
                // an ARGB int.
                stSticker.setTextColor(ContextCompat.getColor(adapter.activity, adapter.activity.mColorArray.get(holder.getAdapterPosition())))
                adapter.activity.mTextStickerView.invalidate()
            } else {
                 Toast.makeText(adapter.activity, "please add text sticker", Toast.LENGTH_SHORT).show()
            }
            adapter.notifyDataSetChanged()
        }
    }

}
