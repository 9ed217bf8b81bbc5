/*
 * Custom view drawing a liquid level. setProgress sets the fill and asks for a redraw. While
 * isRunning, each onDraw advances phase by the time elapsed, draws two filled sine waves at the
 * same level, and schedules the next frame. This keeps the animation running until isRunning is
 * cleared.
 */
package com.bluetooth.audio.widget.bluetooth.battery.multiWaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery wave: two sine waves drawn over a fill that reaches progress (0..1) of the height.
 * While isRunning the waves move on with the time since lastTime.
 */
public class MultiWaveHeader extends View {
    public boolean isRunning;
    /**
     * Should hold the current time when isRunning is turned on, since the first frame advances
     * phase by now minus lastTime.
     */
    public long lastTime;
    /**
     * 0 puts the surface at the bottom and 1 at the top. Values are not clamped.
     */
    public float progress;
    private float phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (isRunning) {
            long now = System.currentTimeMillis();
            // One wave length every two seconds.
            phase += (now - lastTime) / 2000f * (float) (2 * Math.PI);
            lastTime = now;
        }
        // Measured from the top: height 300 with progress 0.8 gives level 60.
        float level = height * (1 - progress);
        // A height of 300 gives 10 px crests above and below the level.
        float amplitude = height / 30f;
        drawWave(canvas, width, height, level, amplitude, phase, 0x6600B0FF);
        // The second wave is 0.7 times as tall, offset by 1 radian, and moves the opposite way 1.3
        // times as fast, so the two crests keep drifting apart.
        drawWave(canvas, width, height, level, amplitude * 0.7f, -phase * 1.3f + 1f, 0xAA0091EA);
        if (isRunning) {
            // The next frame is requested only while running, so a stopped view redraws only when
            // invalidated, for example by setProgress.
            postInvalidateOnAnimation();
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float level, float amplitude, float offset, int color) {
        path.reset();
        // Starts at the bottom-left, traces the crest left to right, then returns along the bottom
        // edge, so the closed path fills everything below the wave.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One full sine period spans the width. Math.max avoids dividing by zero before layout
            // gives the view a width.
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + offset));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
