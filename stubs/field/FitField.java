// Stand-in for the Google Fit field (not served here): the step count field.
package field;

public class FitField {
    public static final FitField STEPS = new FitField("steps");

    public final String name;

    private FitField(String name) {
        this.name = name;
    }
}
