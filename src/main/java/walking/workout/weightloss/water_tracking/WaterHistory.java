/*
 * Builds seven text rows in onCreate by stepping a Calendar back from today. Each pass formats the
 * date as the key, reads that key's int and formats it. The rows are then shown through a plain
 * ArrayAdapter.
 */
package walking.workout.weightloss.water_tracking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import walking.workout.weightloss.R;

/**
 * Lists the water totals of the last seven days, today first. Each day's total is the int that
 * drinkwater stores under that day's dd/MM/yyyy key; a day without one shows 0 ml.
 */
public class WaterHistory extends AppCompatActivity {
    public SharedPreferences prefs;
    public ListView historyList;
    public List<String> days;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_history);
        setTitle(getString(R.string.water_history_title));
        prefs = getSharedPreferences("prefs.xml", 0);

        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        Calendar cal = Calendar.getInstance();
        days = new ArrayList<>();
        // Each pass reads the current date, then moves one day back; Calendar carries across
        // months, so after 01/03 comes the last day of February.
        for (int i = 0; i < 7; i++) {
            String date = formatDate.format(cal.getTime());
            // getInt throws ClassCastException if a date key holds something other than an int;
            // 2500 shows as 2,500.
            days.add(getString(R.string.water_history_row, date, formatter.format(prefs.getInt(date, 0))));
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }

        historyList = findViewById(R.id.waterHistoryList);
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, days));
    }
}
