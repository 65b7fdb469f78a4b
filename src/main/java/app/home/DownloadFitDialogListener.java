package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK button of the "download Google Fit" dialog: opens the store page of Google Fit.
 */
public class DownloadFitDialogListener implements DialogInterface.OnClickListener {
    public TrackingFragment fragment;

    public DownloadFitDialogListener(TrackingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.fitness"));
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
