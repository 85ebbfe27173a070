/*
 * A text span that moves characters vertically by adding a computed amount to the paint's baseline
 * shift. The same shift is applied while measuring and while drawing, so layout and rendering
 * agree.
 */
package app.consent.helpers;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public class BaselineShiftSpan extends MetricAffectingSpan {
	private final int offset;

	public BaselineShiftSpan(int i) {
		this.offset = i;
	}

	// Centers the text vertically around the baseline, then applies the extra offset
	private final int computeBaselineShift(TextPaint textPaint) {
		// Ascent is negative, so with ascent -20, descent 6 and offset 3 the shift is -14 / 2 + 3
		// = -4.
		return ((int) ((textPaint.ascent() + textPaint.descent()) / 2)) + this.offset;
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		if (textPaint != null) {
			textPaint.baselineShift += computeBaselineShift(textPaint);
		}
	}

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		Intrinsics.checkNotNullParameter(textPaint, "textPaint");
		textPaint.baselineShift += computeBaselineShift(textPaint);
	}
}
