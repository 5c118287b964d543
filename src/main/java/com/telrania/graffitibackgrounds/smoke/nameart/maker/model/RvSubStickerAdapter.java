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

/**
 * Shows each StickerSubPOJO image as a thumbnail. Tapping one loads that image as a bitmap and
 * reports it through the StickerListener.
 */
public final class RvSubStickerAdapter extends RecyclerView.Adapter<RvSubStickerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<StickerSubPOJO> mSubList;
    private StickerListener stickerListener;
    // Picasso keeps its targets only weakly; this holds the current tap's target until it loads
    private Target mTarget;

    public int getItemCount() {
        return this.mSubList.size();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final ArrayList<StickerSubPOJO> getMSubList() {
        return this.mSubList;
    }

    public final StickerListener getStickerListener() {
        return this.stickerListener;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContext = context;
    }

    public final void setMSubList(ArrayList<StickerSubPOJO> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        this.mSubList = arrayList;
    }

    public final void setStickerListener(StickerListener stickerListener) {
        Intrinsics.checkParameterIsNotNull(stickerListener, "<set-?>");
        this.stickerListener = stickerListener;
    }

    /**
     * The list is kept by reference, not copied, so changes to it show only after the adapter is
     * notified.
     */
    public RvSubStickerAdapter(Context context, ArrayList<StickerSubPOJO> arrayList, StickerListener stickerListener) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(arrayList, "mSubList");
        Intrinsics.checkParameterIsNotNull(stickerListener, "stickerListener");
        this.mContext = context;
        this.mSubList = arrayList;
        this.stickerListener = stickerListener;
    }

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
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "itemView.findViewById(R.id.item_simg)");
            this.itemimg = (ImageView) findViewById;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Not attached here because RecyclerView adds the row itself; passing the parent still
        // applies item_substicker's layout params.
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_substicker, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
        return new ViewHolder(inflate);
    }

    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        try {
            Picasso picasso = Picasso.get();
            // Uses the holder's current position rather than the bind argument i, the same lookup
            // the click handler repeats.
            StickerSubPOJO stickerSubPOJO = this.mSubList.get(viewHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull((Object) stickerSubPOJO, "mSubList[holder.adapterPosition]");
            // The loading drawable shows until Picasso finishes. A tap loads the same image again
            // for the listener.
            picasso.load(stickerSubPOJO.getImage()).placeholder((int) R.drawable.image_loading_portrait).into((ImageView) viewHolder.getItemimg());
            viewHolder.getItemimg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is -1 (RecyclerView.NO_POSITION) while the row is being removed or
                    // before layout. Such taps are dropped with no listener call.
                    if (viewHolder.getAdapterPosition() >= 0) {
                        // Sent before the load starts; onStickerError or onStickerClicked follows
                        // when it ends.
                        getStickerListener().onStickerLoadingStarted();
                        StickerSubPOJO clicked = getMSubList().get(viewHolder.getAdapterPosition());
                        // Loads the full sticker bitmap and hands it to the listener
                        Picasso.get().load(clicked.getImage()).placeholder(R.drawable.image_loading_portrait).into(mTarget = new Target() {
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                getStickerListener().onStickerError();
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                getStickerListener().onStickerClicked(bitmap);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
