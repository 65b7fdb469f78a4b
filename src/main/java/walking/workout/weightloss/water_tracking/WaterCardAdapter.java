/*
 * Supplies the serving-size cards for the picker, each card showing one label from the list.
 * Tapping a card's amount text passes the holder's h() value to i0 of the RecyclerView stored by
 * d. Holders are inner instances, so they read the adapter's recyclerView field directly.
 */
package walking.workout.weightloss.water_tracking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import walking.workout.weightloss.R;

public class WaterCardAdapter extends RecyclerView.d_2<WaterCardAdapter.WaterCardViewHolder> {
    public List<String> items;
    public RecyclerView recyclerView;

    /**
     * Holds the label and the selection marker that WaterTracking shows and hides.
     */
    public class WaterCardViewHolder extends RecyclerView.z_2 implements View.OnClickListener {
        public TextView amountText;
        public View selectionView;

        @Override
        public void onClick(View view) {
            recyclerView.i0(h());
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
    public int a() {
        return items.size();
    }

    @Override
    public WaterCardViewHolder f(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_card, parent, false);
        return new WaterCardViewHolder(view);
    }

    @Override
    public void e(WaterCardViewHolder viewHolderweek, final int position) {
        String time = this.items.get(position);
        viewHolderweek.amountText.setText(time);
    }

    @Override
    public void d(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
