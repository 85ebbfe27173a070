/*
 * A link movement method that gives a listener the first chance to handle taps on URL spans in a
 * TextView. If no URL span lies under the touch, or the listener returns false, the standard
 * LinkMovementMethod handling runs.
 */
package app.consent.helpers;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkClickMovementMethod extends LinkMovementMethod {
	private UrlClickListener listener;

	public LinkClickMovementMethod(UrlClickListener urlClickListener) {
		this.listener = urlClickListener;
	}

	@Override
	public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
		// Only action code 1 is checked for URL spans. Every other action goes straight to the
		// superclass.
		if (event.getAction() == 1) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int paddingLeft = x - textView.getTotalPaddingLeft();
			int paddingTop = y - textView.getTotalPaddingTop();
			// Converts the touch point to layout coordinates by removing total padding and adding
			// scroll. For example, x 50 with left padding 10 and scroll 5 gives 45.
			int paddingLeft2 = paddingLeft + textView.getScrollX();
			int paddingTop2 = paddingTop + textView.getScrollY();
			Layout layout = textView.getLayout();
			int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(paddingTop2), paddingLeft2);
			// When several spans overlap at that character offset, only the first one returned is
			// used.
			URLSpan[] uRLSpanArr = (URLSpan[]) spannable.getSpans(offsetForHorizontal, offsetForHorizontal, URLSpan.class);
			if (uRLSpanArr.length != 0) {
				String url = uRLSpanArr[0].getURL();
				if (this.listener.onUrlClicked(url)) {
					return true;
				}
				return super.onTouchEvent(textView, spannable, event);
			}
		}
		return super.onTouchEvent(textView, spannable, event);
	}

	public interface UrlClickListener {
		boolean onUrlClicked(String str);
	}
}
