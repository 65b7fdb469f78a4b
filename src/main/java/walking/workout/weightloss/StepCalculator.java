/*
 * Sets up the screen with a count of 0, then asks the fitness history client for the step-count
 * total. When the Task succeeds, the result goes to showSteps. Both listeners run on
 * TaskExecutors.MAIN_THREAD, and failures are only logged or printed, so any error leaves the 0 on
 * screen.
 */
package walking.workout.weightloss;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.text.DecimalFormat;

import api.Tasks;

import auth.FitnessPermissions;

import field.FitField;

import fitness.Fitness;
import fitness.FitnessHistoryApi;
import fitness.HistoryResultMapper;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskExecutors;

/**
 * Shows today's step total read through the fitness history client. The count reads 0 until the
 * read reports, and stays 0 when there are no steps today.
 */
public class StepCalculator extends AppCompatActivity {
    public TextView stepCountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calculator);
        setTitle(getString(R.string.step_tracking));
        stepCountText = findViewById(R.id.stepCountText);
        // Drawn first so the text is never blank while the read is pending.
        showSteps(0);

        try {
            // A failure while building the client or the request jumps to the catch below, and
            // neither listener is registered.
            GoogleApi mClient = Fitness.getHistoryClient(this, FitnessPermissions.getAccount(this));
            Task<DataSet> response = Tasks.toTask(FitnessHistoryApi.HISTORY.readTotal(mClient.account, DataType.TYPE_STEP_COUNT_DELTA,
                    false), HistoryResultMapper.INSTANCE);
            response.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<DataSet>() {
                @Override
                public void onSuccess(DataSet result) {
                    int total;
                    // An empty set, or one with no data points, counts as zero steps instead of
                    // reading a point that is not there.
                    if (result.isEmpty() || result.getDataPoints().isEmpty()) {
                        total = 0;
                    } else {
                        // Only the first data point's STEPS field is read, as an int.
                        total = result.getDataPoints().get(0).getValue(FitField.STEPS).asInt();
                    }
                    showSteps(total);
                }
            });
            response.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.w("stepcalculator", "There was a problem getting the step count.", e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSteps(int total) {
        // Groups thousands with the locale's separator: 12345 becomes 12,345 in English.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        stepCountText.setText(getString(R.string.step_calculator_count, formatter.format(total)));
    }
}
