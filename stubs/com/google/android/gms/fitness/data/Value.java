// Stand-in for the Google Fit field value (not served here): C0() is the value as an int.
package com.google.android.gms.fitness.data;

public class Value {
    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int C0() {
        return value;
    }
}
