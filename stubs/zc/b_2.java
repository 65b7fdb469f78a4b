// Stand-in for the minified konfetti ParticleSystem: each call hands on to a real
// nl.dionsegijn.konfetti.ParticleSystem built from the given KonfettiView; g streams it.
package zc;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class b_2 {
    public ParticleSystem particleSystem;
    // Colours set directly; added when streaming.
    public int[] c;
    public cd.a_2 f = new cd.a_2();

    public b_2(KonfettiView konfettiView) {
        particleSystem = konfettiView.build();
    }

    public void a(int... colors) {
        particleSystem.addColors(colors);
    }

    public void d(double minDegrees, double maxDegrees) {
        particleSystem.setDirection(minDegrees, maxDegrees);
    }

    public void f(float minSpeed, float maxSpeed) {
        particleSystem.setSpeed(minSpeed, maxSpeed);
    }

    public void b(cd.b_2... shapes) {
        Shape[] realShapes = new Shape[shapes.length];
        for (int i = 0; i < shapes.length; i++) realShapes[i] = shapes[i].shape;
        particleSystem.addShapes(realShapes);
    }

    public void c(cd.c_2... sizes) {
        Size[] realSizes = new Size[sizes.length];
        for (int i = 0; i < sizes.length; i++) realSizes[i] = sizes[i].size;
        particleSystem.addSizes(realSizes);
    }

    public void e(float minX, float maxX, float minY, float maxY) {
        particleSystem.setPosition(minX, Float.valueOf(maxX), minY, Float.valueOf(maxY));
    }

    public void g(int particlesPerSecond, long emittingTimeMillis) {
        if (c != null) particleSystem.addColors(c);
        particleSystem.setFadeOutEnabled(f.a);
        particleSystem.setTimeToLive(f.b);
        particleSystem.streamFor(particlesPerSecond, emittingTimeMillis);
    }
}
