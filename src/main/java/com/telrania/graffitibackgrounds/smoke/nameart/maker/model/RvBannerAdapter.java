/*
 * Shows a list of promoted apps as banner rows, each with a description text, two images loaded
 * through Picasso and a call-to-action button. The adapter keeps the Context and the list it was
 * given. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills it from
 * the BannerPOJO at the holder's current position. A tap on the row or on its button opens that
 * app's Play Store page, but only for entries whose promo flag is the string "1".
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.BannerPOJO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RvBannerAdapter extends RecyclerView.Adapter<RvBannerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so the adapter sees any later change to it on the next
     * bind once the caller notifies it.
     */
    private ArrayList<BannerPOJO> mAlBanner;

    public RvBannerAdapter(Context mContext, ArrayList<BannerPOJO> mAlBanner) {
        this.mContext = mContext;
        this.mAlBanner = mAlBanner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params in the row layout take effect.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            if (mAlBanner.size() > 0) {
                    // Reads the entry at getAdapterPosition() rather than the position argument,
                    // so the text and both images come from the entry the holder stands for at
                    // bind time.
                    holder.mItemPackageText.setText(mAlBanner.get(holder.getAdapterPosition()).getPackageDesc());
                    Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getIcon()).into(holder.mItemIcon);
                    Picasso.get().load(mAlBanner.get(holder.getAdapterPosition()).getImageNew()).into(holder.mItemAppIcon);

                    // The row listener is set again on every bind, so a recycled holder always
                    // acts on its current entry.
                    holder.mItemBannerLl.setOnClickListener(view -> {
                        // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while the
                        // item is being removed or relaid out, and such taps are ignored.
                        if (holder.getAdapterPosition() >= 0) {
                            if (mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {

                                // Builds the store link from the package id, for example id
                                // "com.example.app" gives ".../details?id=com.example.app&hl=en",
                                // and hands it to whichever app handles ACTION_VIEW.
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                            }
                        }
                    });

                    // The button does the same as a tap on the row, so either one opens the store
                    // page.
                    holder.mItemBtn.setOnClickListener(view -> {
                        if (holder.getAdapterPosition() >= 0) {
                            if (mAlBanner.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + mAlBanner.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                            }
                        }
                    });

                }
        } catch (Exception e) {
            // An exception thrown during binding is printed, and the row keeps whatever was set
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mAlBanner.size();
    }

    /**
     * Looks up the row's five views once per inflated row, so that binding does no findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemAppIcon, mItemIcon;
        private TextView mItemPackageText;
        private Button mItemBtn;
        private LinearLayout mItemBannerLl;

        ViewHolder(View view) {
            super(view);

            mItemBannerLl = view.findViewById(R.id.banner_layout);
            mItemAppIcon = view.findViewById(R.id.banner_icon_imageview);
            mItemIcon = view.findViewById(R.id.icon);
            mItemPackageText = view.findViewById(R.id.packageDesc);
            mItemBtn = view.findViewById(R.id.cta);
        }
    }

}
