// Stand-in for the Google Fit daily-total result converter (not served here): no entries give an empty
// DataSet, otherwise one DataPoint holding their sum.
package fitness;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import field.FitField;

public class HistoryResultMapper {
    public static final HistoryResultMapper INSTANCE = new HistoryResultMapper();

    public DataSet map(List<Integer> steps) {
        List<DataPoint> points = new ArrayList<DataPoint>();
        if (!steps.isEmpty()) {
            int total = 0;
            for (int s : steps) {
                total += s;
            }
            points.add(new DataPoint(FitField.STEPS, total));
        }
        return new DataSet(points);
    }
}
