/*
 * Supplies the serving-size cards for the picker, each card showing one label from the list.
 * Tapping a card's amount text smooth-scrolls the RecyclerView stored by onAttachedToRecyclerView to
 * the holder's adapter position. Holders are inner instances, so they read the adapter's recyclerView field directly.
 */
package walking.workout.weightloss.water_tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import walking.workout.weightloss.R;

public class WaterCardAdapter extends RecyclerView.Adapter<WaterCardAdapter.WaterCardViewHolder> {
    public List<String> items;
    public RecyclerView recyclerView;

    /**
     * Holds the label and the selection marker that WaterTracking shows and hides.
     */
    public class WaterCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amountText;
        public View selectionView;

        @Override
        public void onClick(View view) {
            recyclerView.smoothScrollToPosition(getAdapterPosition());
        }

        public WaterCardViewHolder(View view) {
            super(view);
            amountText = view.findViewById(R.id.waterAmt);
            selectionView = view.findViewById(R.id.selectionView);
            // Only the amount text is clickable, not the whole card.
            view.findViewById(R.id.waterAmt).setOnClickListener(this);
        }
    }

    public WaterCardAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WaterCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_card, parent, false);
        return new WaterCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WaterCardViewHolder viewHolderweek, final int position) {
        String time = this.items.get(position);
        viewHolderweek.amountText.setText(time);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
