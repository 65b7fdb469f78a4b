// Stand-in for the Google Fit history read request (not served here): the types, time window and bucket asked for.
package request;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.fitness.data.DataType;

public class HistoryReadRequest {
    public final DataType dataType;
    public final DataType aggregateType;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final long bucketMillis;

    private HistoryReadRequest(HistoryReadRequestBuilder builder) {
        dataType = builder.dataType;
        aggregateType = builder.aggregateType;
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
        bucketMillis = builder.bucketMillis;
    }

    public static class HistoryReadRequestBuilder {
        public long startTimeMillis;
        public long endTimeMillis;
        private DataType dataType;
        private DataType aggregateType;
        private long bucketMillis;

        public HistoryReadRequestBuilder() {
        }

        public HistoryReadRequestBuilder aggregate(DataType dataType, DataType aggregateType) {
            this.dataType = dataType;
            this.aggregateType = aggregateType;
            return this;
        }

        public HistoryReadRequestBuilder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        /**
         * No checks here, so a request with no time window or data type still builds, whereas
         * Google Fit's DataReadRequest builder throws.
         */
        public HistoryReadRequest build() {
            return new HistoryReadRequest(this);
        }
    }
}
