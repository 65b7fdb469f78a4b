// Stand-in for the Google Fit options (not served here): the data types an app asks access to.
package fitness;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.fitness.data.DataType;

public class FitnessOptions {
    public List<DataType> dataTypes;

    public FitnessOptions(FitnessOptionsBuilder builder) {
        dataTypes = new ArrayList<DataType>(builder.dataTypes);
    }

    public static class FitnessOptionsBuilder {
        private final List<DataType> dataTypes = new ArrayList<DataType>();

        public FitnessOptionsBuilder() {
        }

        public FitnessOptionsBuilder addDataType(DataType dataType, int access) {
            dataTypes.add(dataType);
            return this;
        }
    }
}
