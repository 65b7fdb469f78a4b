/*
 * RecyclerView adapter over a shared list of Exercise objects. onCreateViewHolder inflates
 * row_exercise into a holder that caches its two TextViews, and onBindViewHolder fills them from
 * the exercise at the given position. The list is used as given, so changes to it show only after
 * the adapter is notified.
 */
package fe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.settings.Exercise;

import walking.workout.weightloss.R;

/**
 * Lists the exercises of one day: name and duration (m:ss).
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

    public Context context;
    public ArrayList<Exercise> exercises;
    public int loop;

    public ExerciseAdapter(Context context, ArrayList<Exercise> exercises, int loop) {
        this.context = context;
        this.exercises = exercises;
        this.loop = loop;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row its layout params and leaves
        // attaching to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_exercise, parent, false);
        return new ExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = exercises.get(position);
        holder.name.setText(exercise.name);
        // Whole minutes, then the remaining seconds padded to two digits: 125 shows as 2:05.
        // Locale.US keeps the digits ASCII.
        holder.duration.setText(String.format(Locale.US, "%d:%02d", exercise.duration / 60, exercise.duration % 60));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the row count.
        return exercises.size();
    }

    public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView duration;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.rowExerciseName);
            duration = (TextView) itemView.findViewById(R.id.rowExerciseDuration);
        }
    }
}
