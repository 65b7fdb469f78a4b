// Stand-in for the minified konfetti particle config: fade-out (a) and time to live in ms (b),
// handed on to the real nl.dionsegijn.konfetti ParticleSystem by zc.b_2.
package cd;

public class a_2 {
    public boolean a = true;
    public long b = 2000L;
}
