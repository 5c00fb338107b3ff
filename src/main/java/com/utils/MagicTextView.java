package com.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView whose glyphs get outer shadows behind them, an outline of stroke width and colour,
 * and inner shadows inside them. A shadow is an offset copy, blurred by its radius; a radius of 0
 * still draws the offset copy.
 */
public class MagicTextView extends TextView {

	private final ArrayList<Shadow> outerShadows = new ArrayList<Shadow>(), innerShadows = new ArrayList<Shadow>();
	private float strokeWidth = 0;
	private int strokeColor;

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOuterShadow(float radius, float dx, float dy, int color) {
		outerShadows.add(new Shadow(radius, dx, dy, color));
		invalidate();
	}

	public void addInnerShadow(float radius, float dx, float dy, int color) {
		innerShadows.add(new Shadow(radius, dx, dy, color));
		invalidate();
	}

	public void setStroke(float width, int color) {
		strokeWidth = width;
		strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		canvas.save();
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		for (Shadow shadow : outerShadows) {
			paint.setColor(shadow.color);
			shadow.draw(canvas, layout, paint);
		}
		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			layout.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
		}
		canvas.restore();
		// The text itself, in its own colour, over the shadows and the outline.
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		for (Shadow shadow : innerShadows) {
			// Glyphs in the shadow colour, less the glyphs moved by the offset: what stays is the
			// inside edge that the offset uncovers.
			int layer = canvas.saveLayer(null, null);
			paint.setColor(shadow.color);
			layout.draw(canvas);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			shadow.draw(canvas, layout, paint);
			paint.setXfermode(null);
			canvas.restoreToCount(layer);
		}
		canvas.restore();
	}

	private static class Shadow {
		final float radius, dx, dy;
		final int color;

		Shadow(float radius, float dx, float dy, int color) {
			this.radius = radius;
			this.dx = dx;
			this.dy = dy;
			this.color = color;
		}

		/** Draws the text moved by dx, dy and blurred by radius, with the paint as it is set. */
		void draw(Canvas canvas, Layout layout, TextPaint paint) {
			paint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
			canvas.save();
			canvas.translate(dx, dy);
			layout.draw(canvas);
			canvas.restore();
			paint.setMaskFilter(null);
		}
	}
}
