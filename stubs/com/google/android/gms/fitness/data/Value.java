// Stand-in for the Google Fit field value (not served here): asInt() is the value as an int.
package com.google.android.gms.fitness.data;

public class Value {
    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
