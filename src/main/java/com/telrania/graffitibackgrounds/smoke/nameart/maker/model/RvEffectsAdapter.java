/*
 * Lists photo effects as tiles, each with an icon and a name, and reports the chosen GPUImage
 * filter to an EffectClickListener. Position 0 is a pass-through filter built from inline shaders.
 * Every later position p maps to mArrFilters[p - 1], and GPUImageFilterTools turns that type into
 * a filter. The selected position lives in mPos, which starts at 0, so the None tile is
 * highlighted first. A tap updates mFilter and mPos, tells the listener, and then redraws every
 * tile so the border follows the selection.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EffectClickListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class RvEffectsAdapter extends RecyclerView.Adapter<RvEffectsAdapter.ViewHolder> {

    /**
     * Holds the last filter built. It starts as the pass-through and reaches the listener only
     * when a tile is tapped.
     */
    private GPUImageFilter mFilter;
    private Context mContext;
    private EffectClickListener mEffectClickListener;
    /**
     * Highlighted tile index. Java's default of 0 marks the None tile before any tap.
     */
    private int mPos;
    /**
     * Holds 25 icons, one per tile. getItemCount uses this length, so mArrFilterNames must have at
     * least as many entries.
     */
    private int[] mArrFilterIcons = new int[]{
            R.drawable.btn_noeffect,
            R.drawable.img_effect_01,
            R.drawable.img_effect_02,
            R.drawable.img_effect_03,
            R.drawable.img_effect_04,
            R.drawable.img_effect_05,
            R.drawable.img_effect_06,
            R.drawable.img_effect_07,
            R.drawable.img_effect_08,
            R.drawable.img_effect_09,
            R.drawable.img_effect_10,
            R.drawable.img_effect_11,
            R.drawable.img_effect_12,
            R.drawable.img_effect_13,
            R.drawable.img_effect_14,
            R.drawable.img_effect_15,
            R.drawable.img_effect_16,
            R.drawable.img_effect_17,
            R.drawable.img_effect_18,
            R.drawable.img_effect_19,
            R.drawable.img_effect_20,
            R.drawable.img_effect_21,
            R.drawable.img_effect_22,
            R.drawable.img_effect_23,
            R.drawable.img_effect_24,
    };

    /**
     * Names aligned by index with mArrFilterIcons, with "None" at index 0.
     */
    private String[] mArrFilterNames = new String[]{"None",                            "Aimei", "Danhuang",     "Danlan",         "Fugu",                         "Gaoleng",               "Huijiu",          "Jiaopian", "Keai",  "Lomo",                         "Moren",                            "NuanXin",        "Qingxin",   "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow",  "Berry",          "Green", "Mixed", "Yellow","Zebra"};
    /**
     * Holds 24 filter types, shifted by one from the icons and names because index 0 has no entry
     * here. For example, position 5 shows "Gaoleng" and builds mArrFilters[4], ACV_GAOLENG.
     */
    private GPUImageFilterTools.FilterType[] mArrFilters = new GPUImageFilterTools.FilterType[]{GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN, GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,GPUImageFilterTools.FilterType.ACV_NUANXIN,GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN
            ,GPUImageFilterTools.FilterType.ACV_CURVES01,GPUImageFilterTools.FilterType.ACV_CURVES02,GPUImageFilterTools.FilterType.ACV_CURVES03,GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,GPUImageFilterTools.FilterType.ACV_BERRY,GPUImageFilterTools.FilterType.ACV_GREEN,GPUImageFilterTools.FilterType.ACV_MIXED,GPUImageFilterTools.FilterType.ACV_YELLOW,GPUImageFilterTools.FilterType.ACV_ZEEBRA};

    public RvEffectsAdapter(Context mContext, EffectClickListener mEffectClickListener) {
        this.mContext = mContext;
        // The vertex shader passes the position and the texture coordinate straight through. The
        // fragment shader samples the input texture unchanged, so this filter outputs the image as
        // it came in.
        mFilter = new GPUImageFilter(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");

        // The listener is required, since every handled tap calls it.
        this.mEffectClickListener=mEffectClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // The icon is set as the view's background, not as its image source, and the icon and
            // name are both indexed by the bind position.
            holder.mItemImg.setBackgroundResource(mArrFilterIcons[position]);

            holder.mItemTv.setText(mArrFilterNames[position]);

            holder.mItemImg.setOnClickListener(view -> {


                // Ignores taps while the holder has no position (-1), so mArrFilters is never read
                // at index -2.
                if (holder.getAdapterPosition() >= 0) {
                    // The first entry is the pass-through "None" filter
                    mFilter = (holder.getAdapterPosition() == 0) ? new GPUImageFilter("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",

                            "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}") :
                            GPUImageFilterTools.createFilterForType(mContext, mArrFilters[holder.getAdapterPosition() - 1]);

                    // The listener gets the new filter before mPos changes, and only the redraw
                    // below moves the highlight.
                    mEffectClickListener.onEffectClicked(mFilter);
                    mPos = holder.getAdapterPosition();
                    // Redraws every tile so the old border clears and the new one appears.
                    notifyDataSetChanged();
                }
            });
            // Only the tile whose bind position equals mPos gets the selected border, and all
            // others get the plain one.
            if (mPos == position) {
                holder.mItemRl.setBackgroundResource(R.drawable.selected_border);
            } else {
                holder.mItemRl.setBackgroundResource(R.drawable.border);
            }
        } catch (Exception e) {
            // An exception while binding is printed, and the tile keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mArrFilterIcons.length;
    }


    /**
     * Holds the icon, the label and the container whose background shows the selection.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemImg;
        private TextView mItemTv;
        private RelativeLayout mItemRl;

        ViewHolder(View view) {
            super(view);

            mItemImg = view.findViewById(R.id.item_effect_iv);
            mItemTv = view.findViewById(R.id.item_effect_tv);
            mItemRl = view.findViewById(R.id.item_effect_rl);
        }
    }
}
