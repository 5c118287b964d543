/*
 * RecyclerView adapter that shows promoted apps as icon-and-name rows and opens an app's link when
 * its row is tapped. onCreateViewHolder inflates a row, and the ViewHolder looks up its icon and
 * text views once. onBindViewHolder loads the icon URL with Picasso, sets the name and attaches a
 * click listener. The adapter keeps the caller's list itself, so later changes to it show after a
 * notify call.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.MoreAppPOJO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MoreAppsAdapter
  extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>
{
  private Context mContext;
  /**
   * Shared with the caller; the item count and items are read from it live.
   */
  private final ArrayList<MoreAppPOJO> mAlMoreApps;

  public MoreAppsAdapter(@NotNull Context context, @NotNull ArrayList<MoreAppPOJO> alMoreApps)
  {
    mContext=context;
    mAlMoreApps=alMoreApps;
  }

  public int getItemCount()
  {
    return this.mAlMoreApps.size();
  }

  public void onBindViewHolder(@NotNull ViewHolder holder, int position)
  {
    // Throws at once if holder is null.
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    try
    {
      if (mAlMoreApps.size() > 0) {
        // Reads the item at the holder's current adapter position rather than at the position
        // argument.
        MoreAppPOJO app = mAlMoreApps.get(holder.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(app, "mAlMoreApps[holder.adapterPosition]");
        Picasso.get().load(app.getAppiconImage()).into(holder.getItemAppIcon());
        holder.getItemAppName().setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          public final void onClick(View view) {
            // The position is read again at click time; NO_POSITION (-1) means the row is no
            // longer bound to an item, so the click is ignored.
            if (holder.getAdapterPosition() >= 0) {
              MoreAppPOJO app = mAlMoreApps.get(holder.getAdapterPosition());
              Intrinsics.checkExpressionValueIsNotNull(app, "mAlMoreApps[holder.adapterPosition]");
              String appId = app.getAppId();
              // appId holds the full link built by LoadMoreApps (base app URL plus id), and
              // ACTION_VIEW opens it in whichever app handles it.
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
              ContextCompat.startActivity(mContext, intent, null);
            }

          }
        });
      }
    } catch (Exception e) {
      // Any failure while binding, such as an out-of-range position, is printed, and the row keeps
      // its previous content.
      e.printStackTrace();
    }

  }

  @NotNull
  public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
  {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    View view = LayoutInflater.from(mContext).inflate(R.layout.app_row_layout, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new ViewHolder(view);
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mItemAppIcon;
    private final TextView mItemAppName;

    public ViewHolder(@NotNull View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.appicon);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.appicon)");
      mItemAppIcon = (ImageView)view;
      view = itemView.findViewById(R.id.apptext);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.apptext)");
      mItemAppName = (TextView)view;
    }

    @NotNull
    public final ImageView getItemAppIcon() {
      return mItemAppIcon;
    }

    @NotNull
    public final TextView getItemAppName() {
      return mItemAppName;
    }

  }
}
