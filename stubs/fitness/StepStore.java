// Stand-in for the Google Fit step history (not served here): an in-memory list of step entries that tests fill.
package fitness;

import java.util.ArrayList;
import java.util.List;

public class StepStore {
    private static final List<long[]> entries = new ArrayList<long[]>();

    public static synchronized void add(long timeMillis, int steps) {
        entries.add(new long[]{timeMillis, steps});
    }

    public static synchronized void clear() {
        entries.clear();
    }

    static synchronized List<Integer> between(long startMillis, long endMillis) {
        List<Integer> steps = new ArrayList<Integer>();
        for (long[] entry : entries) {
            if (entry[0] >= startMillis && entry[0] < endMillis) {
                steps.add((int) entry[1]);
            }
        }
        return steps;
    }
}
