/*
 * Shows a list of sticker images as thumbnails in a RecyclerView and turns a tap into a full
 * bitmap for a StickerListener. Each bind reads the item at the holder's current adapter position.
 * It starts a Picasso load of that item's image string into the row's ImageView and sets a click
 * listener. A tap calls onStickerLoadingStarted, then loads the same image into a Target kept in
 * mTarget, which later calls onStickerClicked with the bitmap or onStickerError. The list and
 * listener are read again at tap time, so the setters take effect on the next tap.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.StickerListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.StickerSubPOJO;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public final class RvSubStickerAdapter extends RecyclerView.Adapter<RvSubStickerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backs both getItemCount and binding; setSubList only swaps the reference and makes no notify
     * call, so the caller refreshes the RecyclerView after replacing it.
     */
    private ArrayList<StickerSubPOJO> mSubList;
    private StickerListener stickerListener;
    // Picasso keeps its targets only weakly; this holds the current tap's target until it loads
    private Target mTarget;

    public int getItemCount() {
        return this.mSubList.size();
    }

    public final Context getContext() {
        return this.mContext;
    }

    public final ArrayList<StickerSubPOJO> getSubList() {
        return this.mSubList;
    }

    public final StickerListener getStickerListener() {
        return this.stickerListener;
    }

    public final void setContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }

    public final void setSubList(ArrayList<StickerSubPOJO> subList) {
        Intrinsics.checkParameterIsNotNull(subList, "<set-?>");
        this.mSubList = subList;
    }

    public final void setStickerListener(StickerListener stickerListener) {
        Intrinsics.checkParameterIsNotNull(stickerListener, "<set-?>");
        this.stickerListener = stickerListener;
    }

    /**
     * Each argument is checked with Intrinsics, which throws on null, so an adapter never starts
     * with a null context, list or listener.
     */
    public RvSubStickerAdapter(Context context, ArrayList<StickerSubPOJO> subList, StickerListener stickerListener) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(subList, "mSubList");
        Intrinsics.checkParameterIsNotNull(stickerListener, "stickerListener");
        this.mContext = context;
        this.mSubList = subList;
        this.stickerListener = stickerListener;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; the constructor throws if
     * the inflated row has no item_simg view.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemimg;

        public final ImageView getItemimg() {
            return this.itemimg;
        }

        public final void setItemimg(ImageView imageView) {
            Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
            this.itemimg = imageView;
        }

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.item_simg);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.item_simg)");
            this.itemimg = (ImageView) findViewById;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_substicker, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        try {
            // Uses the holder's current position rather than the position argument, the same
            // lookup the click handler repeats.
            StickerSubPOJO stickerSubPOJO = this.mSubList.get(holder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(stickerSubPOJO, "mSubList[holder.adapterPosition]");
            Picasso.get().load(stickerSubPOJO.getImage()).placeholder(R.drawable.image_loading_portrait).into(holder.getItemimg());
            holder.getItemimg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while the row is being removed or laid out
                    // again, so a tap then is ignored instead of indexing the list with -1.
                    if (holder.getAdapterPosition() >= 0) {
                        getStickerListener().onStickerLoadingStarted();
                        StickerSubPOJO clicked = getSubList().get(holder.getAdapterPosition());
                        // Loads the full sticker bitmap and hands it to the listener
                        Picasso.get().load(clicked.getImage()).placeholder(R.drawable.image_loading_portrait).into(mTarget = new Target() {
                            // Reports failure without passing on the exception or error drawable,
                            // so the listener only learns that loading stopped.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                getStickerListener().onStickerError();
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                getStickerListener().onStickerClicked(bitmap);
                            }

                            // Empty, so the placeholder given above reaches this target and is not
                            // shown anywhere.
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // A failure here is only logged and may leave the row with the click listener from an
            // earlier bind.
            e.printStackTrace();
        }
    }
}
