package com.telrania.graffitibackgrounds.smoke.nameart.maker.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;

/**
 * Asks for a rating. "Rate" opens this app's store page (the Play Store app, else its web page)
 * and closes the dialog; "Later" only closes it.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);

        findViewById(R.id.bt_later).setOnClickListener(view -> dismiss());
        findViewById(R.id.bt_rate).setOnClickListener(view -> {
            String packageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            dismiss();
        });
    }
}
