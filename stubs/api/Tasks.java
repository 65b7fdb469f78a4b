// Stand-in for the Play services pending-result-to-Task bridge (not served here): runs the read and maps it
// to a DataSet, or keeps the exception as the task's failure.
package api;

import com.google.android.gms.fitness.data.DataSet;

import java.util.List;
import java.util.concurrent.Callable;

import fitness.HistoryResultMapper;
import tasks.Task;

public class Tasks {

    public static Task<DataSet> toTask(Callable<List<Integer>> pending, HistoryResultMapper mapper) {
        try {
            return new Task<DataSet>(mapper.map(pending.call()), null);
        } catch (Exception e) {
            return new Task<DataSet>(null, e);
        }
    }
}
