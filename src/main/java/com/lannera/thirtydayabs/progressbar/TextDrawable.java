/*
 * Paints a disc in one colour with white text centred on it, scaled to whatever bounds it is
 * given. Instances come only from Builder.buildRound, because the constructor is private.
 */
package com.lannera.thirtydayabs.progressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of one colour with a text centred on it.
 */
public class TextDrawable extends Drawable {

	private final String text;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int color;

	private TextDrawable(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		paint.setColor(color);
		// The radius is half the smaller side, so the disc fits inside any bounds. For example,
		// bounds of 100 by 60 give a circle of radius 30 centred at (50, 30).
		canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), Math.min(r.width(), r.height()) / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is half the bounds height and ignores the width, so long text can overflow
		// the disc.
		paint.setTextSize(r.height() / 2f);
		// Ascent is negative and descent positive, so subtracting their average moves the baseline
		// down until the glyphs' middle sits on the centre.
		canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Pixels outside the circle are left unpainted, so the drawable reports itself as
		// translucent rather than opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
