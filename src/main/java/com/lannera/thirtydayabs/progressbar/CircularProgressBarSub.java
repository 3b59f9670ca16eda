package com.lannera.thirtydayabs.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lannera.thirtydayabs.R;

/**
 * A ProgressBar drawn as a ring whose filled arc is progress / max, with a title in its middle
 * and a subtitle under it.
 */
public class CircularProgressBarSub extends ProgressBar {

	private String title = "";
	private String subTitle = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularProgressBarSub(Context context, AttributeSet attrs) {
		// The horizontal style is the determinate one, so setProgress takes effect.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(getContext().getColor(R.color.colorPrimary));
		canvas.drawArc(ring, -90, 360f * getProgress() / getMax(), false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 4);
		canvas.drawText(title, size / 2, size / 2 + size / 12, paint);
		paint.setTextSize(size / 10);
		canvas.drawText(subTitle, size / 2, size / 2 + size / 4, paint);
	}
}
