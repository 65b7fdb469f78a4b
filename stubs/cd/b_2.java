// Stand-in for the minified konfetti shape names: RECT and CIRCLE map to the real
// nl.dionsegijn.konfetti.models.Shape square and circle.
package cd;

import nl.dionsegijn.konfetti.models.Shape;

public enum b_2 {
    RECT(Shape.Square.INSTANCE),
    CIRCLE(Shape.Circle.INSTANCE);

    public final Shape shape;

    b_2(Shape shape) {
        this.shape = shape;
    }
}
