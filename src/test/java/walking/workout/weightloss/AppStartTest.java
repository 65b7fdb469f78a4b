/*
 * Opens MainActivity, checks that it starts SecondActivity and finishes, then builds
 * SecondActivity from that intent and checks that TrackingFragment fills fragment_container. It
 * then prints every visible non-empty text on the screen and draws the window's decor view into a
 * PNG. Native graphics mode and the fixed 360x740dp xhdpi qualifier produce real pixels at a known
 * size.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.home.TrackingFragment;

/**
 * The start: the launcher opens the home screen with the Track tab. Run alone (README) it also
 * prints the texts the home screen shows and saves a PNG of it as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreenWithTrackTab() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Building from the launcher's own intent keeps any extras it set.
        SecondActivity home = Robolectric.buildActivity(SecondActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TrackingFragment);

        // The decor view covers the whole window, so the picture includes the bars around the
        // content.
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "home-screen.png");
        // mkdirs creates target relative to the working directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved as " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in layout order, so texts print top-down as the
        // hierarchy nests them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
