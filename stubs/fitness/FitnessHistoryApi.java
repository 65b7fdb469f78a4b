// Stand-in for the Google Fit History API (not served here): readTotal reads today's entries (local calendar
// day) from StepStore, and fails when fitness permission has not been granted.
package fitness;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.android.gms.fitness.data.DataType;

import auth.FitAccount;
import auth.FitnessPermissions;

public class FitnessHistoryApi {
    public static final FitnessHistoryApi HISTORY = new FitnessHistoryApi();

    public Callable<List<Integer>> readTotal(final FitAccount account, DataType dataType, boolean localOnly) {
        return new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() {
                if (!FitnessPermissions.hasPermissions(account, null)) {
                    throw new SecurityException("Fitness permission not granted");
                }
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long start = cal.getTimeInMillis();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                return StepStore.between(start, cal.getTimeInMillis());
            }
        };
    }
}
