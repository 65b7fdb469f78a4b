/*
 * Parses the exercises extra into five-field string arrays, then steps through them one per Next
 * tap, resuming at the index saved as currentExercisePosition. Each finished exercise adds its
 * duration to totalWorkoutTime and its metValue to metValueSum, and saves the next index. After
 * the last one, dateClicked grows by one and the finish screen opens with the same pack name.
 */
package walking.workout.weightloss.exercise_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import storage.PrefsUtil;

import walking.workout.weightloss.R;

/**
 * Runs the exercises of the "exercises" extra one after another. Exercises are joined with "|^|",
 * their fields (name, imageUrl, duration seconds, metValue, description) with ";%;".
 */
public class ExerciseActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    // Each entry holds the five fields of one exercise.
    public ArrayList<String[]> exercises = new ArrayList<>();
    public int position = 0;
    public String packName;
    public TextView counterText, nameText, durationText, descriptionText;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        packName = getIntent().getStringExtra("pack_name");
        String exString = getIntent().getStringExtra("exercises");
        if (exString != null) {
            // Pattern.quote is needed because | and ^ are regex operators; empty pieces, such as
            // one after a trailing separator, are skipped.
            for (String exAsString : exString.split(Pattern.quote("|^|"))) {
                if (exAsString.equals("")) {
                    continue;
                }
                // Defaults for missing fields: empty text for the strings and "0" for both
                // numbers.
                String[] fields = new String[]{"", "", "0", "0", ""};
                // Limit -1 keeps trailing empty fields, and parts beyond five are dropped.
                // Example: "Walk;%;img;%;90" gives name Walk, image img, duration 90 and metValue
                // 0.
                String[] parts = exAsString.split(Pattern.quote(";%;"), -1);
                for (int k = 0; k < parts.length && k < fields.length; k++) {
                    fields[k] = parts[k];
                }
                exercises.add(fields);
            }
        }
        // With nothing to run, the activity closes before any view is looked up, so showExercise
        // never sees an empty list.
        if (exercises.size() == 0) {
            finish();
            return;
        }
        counterText = (TextView) findViewById(R.id.exerciseCounterText);
        nameText = (TextView) findViewById(R.id.exerciseNameText);
        durationText = (TextView) findViewById(R.id.exerciseDurationText);
        descriptionText = (TextView) findViewById(R.id.exerciseDescriptionText);
        nextButton = (Button) findViewById(R.id.exerciseNextButton);

        position = prefs.getInt("currentExercisePosition", 0);
        // A saved index out of range falls back to 0. After a finished workout the saved value
        // equals that workout's length, so any list no longer than it starts over.
        if (position < 0 || position >= exercises.size()) {
            position = 0;
        }
        showExercise();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseDone();
            }
        });
    }

    public void showExercise() {
        String[] fields = exercises.get(position);
        long duration = parseDuration(fields[2]);
        counterText.setText(getString(R.string.workout_counter, position + 1, exercises.size()));
        nameText.setText(fields[0]);
        // 90 seconds shows as 1:30.
        durationText.setText(String.format(Locale.US, "%d:%02d", duration / 60, duration % 60));
        descriptionText.setText(fields[4]);
        if (position == exercises.size() - 1) {
            nextButton.setText(R.string.done);
        } else {
            nextButton.setText(R.string.workout_next);
        }
    }

    public void exerciseDone() {
        String[] fields = exercises.get(position);
        // Reading and then writing the same key accumulates the total; a bad duration adds 0.
        prefs.edit().putLong("totalWorkoutTime", prefs.getLong("totalWorkoutTime", 0) + parseDuration(fields[2])).apply();
        float metValue = 0;
        try {
            // An unparsable metValue is printed and adds 0.
            metValue = Float.parseFloat(fields[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putFloat("metValueSum", prefs.getFloat("metValueSum", 0) + metValue).apply();
        position++;
        // Saved before moving on, so reopening the screen resumes at the next exercise.
        PrefsUtil.putInt(prefs, "currentExercisePosition", position);
        if (position < exercises.size()) {
            showExercise();
        } else {
            // The day counts as done: the finish screen, the days list and the featured day read
            // dateClicked as the number of days done.
            PrefsUtil.putInt(prefs, "dateClicked", prefs.getInt("dateClicked", 0) + 1);
            Intent intent = new Intent(this, ExerciseFinishActivity.class);
            intent.putExtra("pack_name", packName);
            startActivity(intent);
            // finish removes this screen so the completed run is not left beneath the finish
            // screen.
            finish();
        }
    }

    public long parseDuration(String value) {
        try {
            // Trims first, so " 45 " parses as 45; null or non-numeric text returns 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
