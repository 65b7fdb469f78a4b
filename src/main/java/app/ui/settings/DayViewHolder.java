/*
 * Holds the child views of one day card. They are looked up once when the holder is built, so each
 * bind reuses them instead of searching the layout again.
 */
package app.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import walking.workout.weightloss.R;

/**
 * The views of one day card (layouts subset and subset_end).
 */
public class DayViewHolder extends RecyclerView.ViewHolder {

    public TextView duration;
    public TextView title;
    public ImageView imageView;
    public View premiumBadge;
    public View finishedBadge;
    public View button;

    public DayViewHolder(View itemView) {
        // findViewById returns null for any id the inflated card lacks, which leaves that field
        // null for the binding code to guard against.
        super(itemView);
        duration = (TextView) itemView.findViewById(R.id.dayDurationText);
        title = (TextView) itemView.findViewById(R.id.dayTitleText);
        imageView = (ImageView) itemView.findViewById(R.id.dayImageView);
        premiumBadge = itemView.findViewById(R.id.dayPremiumBadge);
        finishedBadge = itemView.findViewById(R.id.dayFinishedBadge);
        button = itemView.findViewById(R.id.dayCardButton);
    }
}
