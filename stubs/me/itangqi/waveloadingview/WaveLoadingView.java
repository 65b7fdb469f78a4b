// Stand-in for the WaveLoadingView library (not served here): a gauge that fills its lower part
// with a blue wave up to the progress percentage; waveAnimator shifts the wave once along.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveLoadingView extends View {
    public ValueAnimator waveAnimator;
    public int progressValue = 0;
    public float waveShift = 0f;
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path wavePath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Ignores attrs, so XML settings such as wave colour, shape or starting progress do nothing
     * here, unlike the library, which reads them; the wave is always this fixed blue.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF2196F3);
        wavePaint.setStyle(Paint.Style.FILL);
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setProgressValue(int percent) {
        progressValue = percent;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The empty gauge shows as a pale tank.
        canvas.drawColor(0xFFE3F2FD);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || progressValue <= 0) return;
        float level = height * (1f - Math.min(progressValue, 100) / 100f);
        float amplitude = height * 0.03f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + waveShift);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
