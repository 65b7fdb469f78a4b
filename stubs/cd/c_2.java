// Stand-in for the minified konfetti particle size: maps to the real nl.dionsegijn.konfetti.models.Size.
package cd;

import nl.dionsegijn.konfetti.models.Size;

public class c_2 {
    public final Size size;

    public c_2(int sizeInDp, float mass) {
        size = new Size(sizeInDp, mass);
    }
}
