/*
 * Throttles clicks on views registered via setClickListeners: a shared listener drops a click
 * under 700 ms after the last accepted one, or under 1000 ms on the same view, and forwards the
 * rest to onViewClicked and then onClick.
 */
package app.base;

import android.view.View;

import util.DebugLog;

public abstract class BaseActivity extends PaymentActivityBase {

	private View.OnClickListener clickListener;
	private long lastClickTime = 0;
	private int lastClickViewId = 0;
	private boolean antiSpamEnabled = true;
	protected int stateCode;
	protected Object stateData;

	public BaseActivity() {
		BaseActivity me = this;
		clickListener = pView -> me.handleClick(pView);

	}

	private void handleClick(View pView) {

		if (pView == null) {
			return;
		}
		long _clickTime = System.currentTimeMillis();
		long _diff = _clickTime - lastClickTime;
		// A negative gap, as after a clock change, skips both checks; e.g. 850 ms later the same
		// view is dropped, another view is not.
		if (_diff < 700 && _diff >= 0 && antiSpamEnabled) {
			DebugLog.logException("ANTISPAM", getClass(), new Exception("non specific antispam prevented your click"));
			return;
		} else if (lastClickViewId == pView.getId() && _diff < 1000 && _diff >= 0 && antiSpamEnabled) {
			DebugLog.logException("ANTISPAM", getClass(), new Exception("View specific antispam prevented your click"));

			return;
		}

		lastClickTime = System.currentTimeMillis();
		lastClickViewId = pView.getId();
		onViewClicked(pView.getId());
		onClick(pView);

	}

	public void onViewClicked(int pId) {
	}

	@Deprecated
	public void onClick(View v) {
	}

	public void setClickListeners(int... pComponentIds) {

		if (pComponentIds == null) {
			return;
		}
		for (int _compId : pComponentIds) {
			findView(_compId).setOnClickListener(clickListener);
		}
	}
}
