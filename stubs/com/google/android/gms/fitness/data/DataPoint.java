// Stand-in for the Google Fit data point (not served here): getValue(field) is the value of that field.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

import field.FitField;

public class DataPoint {
    private final Map<FitField, Value> values = new HashMap<FitField, Value>();

    public DataPoint(FitField field, int value) {
        values.put(field, new Value(value));
    }

    public Value getValue(FitField field) {
        return values.get(field);
    }
}
