// Stand-in for the Google Fit data types (not served here): u = step count delta, M = its daily aggregate.
package com.google.android.gms.fitness.data;

public class DataType {
    public static final DataType u = new DataType("com.google.step_count.delta");
    public static final DataType M = new DataType("com.google.step_count.delta.aggregate");

    public final String name;

    private DataType(String name) {
        this.name = name;
    }
}
