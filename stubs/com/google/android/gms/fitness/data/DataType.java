// Stand-in for the Google Fit data types (not served here): TYPE_STEP_COUNT_DELTA and its daily aggregate.
package com.google.android.gms.fitness.data;

public class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta.aggregate");

    public final String name;

    private DataType(String name) {
        this.name = name;
    }
}
