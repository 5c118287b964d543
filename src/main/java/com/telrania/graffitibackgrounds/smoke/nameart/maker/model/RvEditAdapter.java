/*
 * Feeds the edit screen's picker lists from fixed arrays of drawable and color resource ids. The
 * mode is fixed by the mId passed to the constructor: 1 is backgrounds, 2 is colors, 3 is art
 * stickers and 4 is text stickers. getItemCount and onBindViewHolder both switch on that mode to
 * choose the array, and a tap hands the chosen resource id to the EditListener. The background and
 * color selections live in static fields on EditActivity.Companion, not in the adapter, and each
 * bind reads them back to draw a selected or plain border. Every handled tap calls
 * notifyDataSetChanged, so all visible rows redraw against the new selection.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.EditActivity;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EditListener;
import com.squareup.picasso.Picasso;

public final class RvEditAdapter extends RecyclerView.Adapter<RvEditAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Mode selector fixed at construction. Any value other than 1 to 4 falls to the text-sticker
     * count in getItemCount but matches no case when binding or clicking, so those rows get no
     * image and do nothing on a tap.
     */
    private int mId;
    private EditListener editListener;
    /**
     * Holds 39 background ids in display order, which starts at number 05 and is not numeric
     * order. Index i pairs with mOverlayArray[i] when a background is clicked, so both arrays must
     * keep the same length and order.
     */
    private final int[] mBgArray = {
            R.drawable.image_graffiti05,
            R.drawable.image_graffiti03,
            R.drawable.image_graffiti04,
            R.drawable.image_graffiti01,
            R.drawable.image_graffiti02,
            R.drawable.image_graffiti06,
            R.drawable.image_graffiti07,
            R.drawable.image_graffiti08,
            R.drawable.image_graffiti09,
            R.drawable.image_graffiti10,
            R.drawable.image_graffiti11,
            R.drawable.image_graffiti12,
            R.drawable.image_graffiti13,
            R.drawable.image_graffiti14,
            R.drawable.image_graffiti15,
            R.drawable.image_graffiti16,
            R.drawable.image_graffiti17,
            R.drawable.image_graffiti18,
            R.drawable.image_graffiti19,
            R.drawable.image_graffiti20,
            R.drawable.image_graffiti21,
            R.drawable.image_graffiti22 ,
            R.drawable.image_graffiti23,
            R.drawable.image_graffiti24,
            R.drawable.image_graffiti25,
            R.drawable.image_graffiti26,
            R.drawable.image_graffiti27,
            R.drawable.image_graffiti28 ,
            R.drawable.image_graffiti29,
            R.drawable.image_graffiti30,
            R.drawable.image_graffiti31,
            R.drawable.image_graffiti32,
            R.drawable.image_graffiti33,
            R.drawable.image_graffiti34 ,
            R.drawable.image_graffiti35,
            R.drawable.image_graffiti36,
            R.drawable.image_graffiti37,
            R.drawable.image_graffiti38,
            R.drawable.image_graffiti39 ,
    };

    /**
     * Overlay layers paired by index with mBgArray. For example, a click at position 3 sends
     * image_graffiti01 together with image_graffiti_layer01.
     */
    private final int[] mOverlayArray = {
            R.drawable.image_graffiti_layer05,
            R.drawable.image_graffiti_layer03,
            R.drawable.image_graffiti_layer04,
            R.drawable.image_graffiti_layer01,
            R.drawable.image_graffiti_layer02,
            R.drawable.image_graffiti_layer06,
            R.drawable.image_graffiti_layer07,
            R.drawable.image_graffiti_layer08,
            R.drawable.image_graffiti_layer09,
            R.drawable.image_graffiti_layer10,
            R.drawable.image_graffiti_layer11,
            R.drawable.image_graffiti_layer12,
            R.drawable.image_graffiti_layer13,
            R.drawable.image_graffiti_layer14,
            R.drawable.image_graffiti_layer15,
            R.drawable.image_graffiti_layer16,
            R.drawable.image_graffiti_layer17,
            R.drawable.image_graffiti_layer18,
            R.drawable.image_graffiti_layer19,
            R.drawable.image_graffiti_layer20,
            R.drawable.image_graffiti_layer21,
            R.drawable.image_graffiti_layer22 ,
            R.drawable.image_graffiti_layer23,
            R.drawable.image_graffiti_layer24,
            R.drawable.image_graffiti_layer25,
            R.drawable.image_graffiti_layer26,
            R.drawable.image_graffiti_layer27,
            R.drawable.image_graffiti_layer28 ,
            R.drawable.image_graffiti_layer29,
            R.drawable.image_graffiti_layer30,
            R.drawable.image_graffiti_layer31,
            R.drawable.image_graffiti_layer32,
            R.drawable.image_graffiti_layer33,
            R.drawable.image_graffiti_layer34 ,
            R.drawable.image_graffiti_layer35,
            R.drawable.image_graffiti_layer36,
            R.drawable.image_graffiti_layer37,
            R.drawable.image_graffiti_layer38,
            R.drawable.image_graffiti_layer39 ,
    };

    /**
     * Holds 45 art sticker ids in display order, not numeric order. The index of a tile is the
     * index used to send its id on click.
     */
    private final int[] mArtArray = {
            R.drawable.image_art01,
            R.drawable.image_art02,
            R.drawable.image_art03,
            R.drawable.image_art13,
            R.drawable.image_art34,
            R.drawable.image_art42 ,
            R.drawable.image_art43,
            R.drawable.image_art35,
            R.drawable.image_art36,
            R.drawable.image_art37,
            R.drawable.image_art14,
            R.drawable.image_art15,
            R.drawable.image_art08,
            R.drawable.image_art38,
            R.drawable.image_art39,
            R.drawable.image_art40,
            R.drawable.image_art12,
            R.drawable.image_art24,
            R.drawable.image_art25,
            R.drawable.image_art26,
            R.drawable.image_art04,
            R.drawable.image_art05,
            R.drawable.image_art06,
            R.drawable.image_art07,
            R.drawable.image_art16,
            R.drawable.image_art17 ,
            R.drawable.image_art18,
            R.drawable.image_art19,
            R.drawable.image_art20,
            R.drawable.image_art21,
            R.drawable.image_art22 ,
            R.drawable.image_art23,
            R.drawable.image_art09,
            R.drawable.image_art10,
            R.drawable.image_art11,
            R.drawable.image_art27,
            R.drawable.image_art28 ,
            R.drawable.image_art29,
            R.drawable.image_art30,
            R.drawable.image_art31,
            R.drawable.image_art32,
            R.drawable.image_art33,
            R.drawable.image_art41,
            R.drawable.image_art44,
            R.drawable.image_art45,

    };

    /**
     * Holds 36 text sticker ids in display order. The tile at position 2, for example, sends
     * image_graffiti_text34.
     */
    private final int[] mTextStickerArray = {

            R.drawable.image_graffiti_text01,
            R.drawable.image_graffiti_text02,
            R.drawable.image_graffiti_text34 ,
            R.drawable.image_graffiti_text04,
            R.drawable.image_graffiti_text20,
            R.drawable.image_graffiti_text05,
            R.drawable.image_graffiti_text15,
            R.drawable.image_graffiti_text31,
            R.drawable.image_graffiti_text32,
            R.drawable.image_graffiti_text16,
            R.drawable.image_graffiti_text17,
            R.drawable.image_graffiti_text29 ,
            R.drawable.image_graffiti_text08,
            R.drawable.image_graffiti_text24,
            R.drawable.image_graffiti_text09,
            R.drawable.image_graffiti_text10,
            R.drawable.image_graffiti_text11,
            R.drawable.image_graffiti_text12,
            R.drawable.image_graffiti_text13 ,
            R.drawable.image_graffiti_text14,
            R.drawable.image_graffiti_text18,
            R.drawable.image_graffiti_text19,
            R.drawable.image_graffiti_text21,
            R.drawable.image_graffiti_text22,
            R.drawable.image_graffiti_text23,
            R.drawable.image_graffiti_text03,
            R.drawable.image_graffiti_text25,
            R.drawable.image_graffiti_text26,
            R.drawable.image_graffiti_text27,
            R.drawable.image_graffiti_text28,
            R.drawable.image_graffiti_text30 ,
            R.drawable.image_graffiti_text06,
            R.drawable.image_graffiti_text07,
            R.drawable.image_graffiti_text33 ,
            R.drawable.image_graffiti_text35 ,
            R.drawable.image_graffiti_text36 ,
    };


    /**
     * Holds 40 color resource ids. In mode 2 each id is set directly as the tile's image, and
     * onColorClicked gets the resource id, not a resolved color value.
     */
    private final int[] mColorArray = {
        R.color.color_01_Black,
        R.color.color_02_White,
        R.color.color_03_Yellow,
        R.color.color_04_Bisque,
        R.color.color_05_Pink,
        R.color.color_06_Coral ,
        R.color.color_07_HotPink,
        R.color.color_08_Tomato,
        R.color.color_09_OrangeRed,
        R.color.color_10_Red,
        R.color.color_11_Salmon,
        R.color.color_12_SandyBrown,
        R.color.color_13_Khaki ,
        R.color.color_14_LightCoral,
        R.color.color_15_BurlyWood ,
        R.color.color_16_PaleVioletRed ,
        R.color.color_17_Goldenrod,
        R.color.color_18_Orchid,
        R.color.color_19_LightGrey,
        R.color.color_20_Chocolate,
        R.color.color_21_MediumVioletRed,
        R.color.color_22_DarkKhaki ,
        R.color.color_23_DarkGoldenrod,
        R.color.color_24_FireBrick,
        R.color.color_25_GreenYellow,
        R.color.color_26_DarkMagenta,
        R.color.color_27_LightSkyBlue,
        R.color.color_28_Olive,
        R.color.color_29_Aquamarine ,
        R.color.color_30_MediumAquamarine ,
        R.color.color_31_CornflowerBlue,
        R.color.color_32_RoyalBlue,
        R.color.color_33_Turquoise,
        R.color.color_34_LimeGreen,
        R.color.color_35_LightSeaGreen,
        R.color.color_36_DodgerBlue ,
        R.color.color_37_DeepSkyBlue,
        R.color.color_38_DarkCyan ,
        R.color.color_39_Blue,
        R.color.color_40_white,

    };

    public RvEditAdapter(Context mContext, int mId, EditListener editListener) {
        this.mContext = mContext;
        this.mId = mId;
        this.editListener = editListener;


    }


    @Override
    public int getItemCount() {
        // Each count must match the array that onBindViewHolder and the click handler index for
        // the same mode, or a position could run past the end of the array.
        switch (mId) {
            case 1:
                return mBgArray.length;
            case 2:
                return mColorArray.length;
            case 3:
                return mArtArray.length;
            default:
                return mTextStickerArray.length;
        }




    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        try {
            switch (mId) {
                case 1:
                    // Backgrounds are loaded through Picasso and decoded at 200x200 pixels for the
                    // thumbnail, while the other modes set their resource directly at full size.
                    Picasso.get().load(mBgArray[holder.getAdapterPosition()]).resize(200, 200).into(holder.getItemimg());

                    break;
                case 2:
                    holder.getItemimg().setImageResource(mColorArray[holder.getAdapterPosition()]);

                    break;

                case 3:
                    holder.getItemimg().setImageResource(mArtArray[holder.getAdapterPosition()]);

                    break;

                case 4:
                    holder.getItemimg().setImageResource(mTextStickerArray[holder.getAdapterPosition()]);

                    break;

            }

            // A new listener replaces the old one on every bind, so a recycled holder reads the
            // current position when it is tapped.
            holder.getItemimg().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Skips taps while the holder has no position (-1), which happens during
                    // removal or relayout.
                    if (holder.getAdapterPosition() >= 0) {
                        switch (mId) {
                            case 1:
                                // Stores the background index and sets the color index to -1, so
                                // at most one of the two pickers shows a selected border. These
                                // static fields outlive this adapter instance.
                                EditActivity.Companion.setMBgPostion(holder.getAdapterPosition());
                                EditActivity.Companion.setMColorPosition(-1);
                                Log.i("zzpos adapter click ", " +" + holder.getAdapterPosition());
                                // Sends the background and its overlay from the same index, which
                                // is why the two arrays must stay aligned.
                                editListener.onBgClicked(mBgArray[holder.getAdapterPosition()], mOverlayArray[holder.getAdapterPosition()]);

                                break;

                            case 2:
                                // The reverse of mode 1: it records the color index and clears the
                                // background index to -1.
                                EditActivity.Companion.setMColorPosition(holder.getAdapterPosition());
                                EditActivity.Companion.setMBgPostion(-1);
                                editListener.onColorClicked(mColorArray[holder.getAdapterPosition()]);
                                break;

                            case 3:

                                // Art stickers and text stickers go through the same
                                // onStickerClicked callback and leave both selection fields as
                                // they are.
                                editListener.onStickerClicked(mArtArray[holder.getAdapterPosition()]);

                                break;

                            case 4:

                                editListener.onStickerClicked(mTextStickerArray[holder.getAdapterPosition()]);

                                break;
                        }

                        // Rebinds every row rather than only the old and new items, so every
                        // border is redrawn from the static positions.
                        notifyDataSetChanged();
                    }
                }
            });


            if (holder.getAdapterPosition() >= 0) {
                // Compares against the stored background index. When it is -1, after a color pick,
                // no row matches and every background tile gets the plain border.
                if (mId == 1) {
                    if (EditActivity.Companion.getMBgPostion() == holder.getAdapterPosition()) {
                        holder.getItemimg().setBackgroundResource(R.drawable.selected_border);
                    } else {
                        holder.getItemimg().setBackgroundResource(R.drawable.border);
                    }
                }
                // Same rule for colors, using the color index.
                if(mId==2){
                    if (EditActivity.Companion.getMColorPosition() == holder.getAdapterPosition()) {
                        holder.getItemimg().setBackgroundResource(R.drawable.selected_border);
                    } else {
                        holder.getItemimg().setBackgroundResource(R.drawable.border);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding, such as an index past the end of an array, is printed,
            // and the row is left as it was.
            e.printStackTrace();
        }




    }



    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_edit, parent, false);
        
        return new ViewHolder(view);
    }
    
    /**
     * Holds the single ImageView that shows the picker item and receives the tap.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemimg;

        public final ImageView getItemimg() {
            return itemimg;
        }

        public final void setItemimg(ImageView itemimg) {
            this.itemimg= itemimg;
        }
        public ViewHolder( View itemView) {
            super(itemView);
            // Looked up once when the row is inflated and reused on every bind.
            this.itemimg = itemView.findViewById(R.id.item_iv_edit);
        }
    }

   
}
