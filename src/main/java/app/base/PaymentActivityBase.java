/*
 * Supplies shared helpers to the activities built on it: cached and typed view lookups, visibility
 * toggles, intent-extra readers with defaults, a throttled custom toast and a reference-counted
 * modal waiter. The waiter dialog can sit on a status-bar-cropped screenshot of the activity,
 * produced by captureScreen and then blurred by blurBitmap. Image picking reaches an
 * ImagePickListener either through the GetContent launcher registered in onCreate or through
 * onActivityResult with request code 235, while code 234 is handed on to every fragment.
 * Permission outcomes are written into a per-request JSONObject keyed by permission name and
 * passed, with an all-granted flag, to the PermissionResultListener stored at the same index.
 */
package app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import telvero.example.gse.keolislecteurv1.R;

import media.ImageResultDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import util.DebugLog;

public class PaymentActivityBase
extends AppCompatActivity {
	private ActivityResultLauncher<String> pickImageLauncher;
	/**
	 * Receives the outcome of an image pick; cleared after a request-code-235 result but not by
	 * the GetContent callback.
	 */
	private ImagePickListener imagePickListener;
	/**
	 * Static, so the 500 ms toast throttle is shared by every instance of this class in the
	 * process, not kept per screen.
	 */
	protected static long lastToastTime;
	/**
	 * When true, findView serves repeat lookups from viewCache instead of searching the hierarchy
	 * again.
	 */
	private boolean cacheViews = true;
	protected AlertDialog waitDialog;
	/**
	 * Both lists are indexed by the request code passed to onRequestPermissionsResult, so entries
	 * must already sit at that position.
	 */
	private ArrayList<PermissionResultListener> permissionListeners;
	private ArrayList<JSONObject> permissionResults;
	/**
	 * Expected to hold the request's start time; onRequestPermissionsResult overwrites it with the
	 * elapsed milliseconds.
	 */
	public Long requestStartMillis = 0L;
	public int spareCounter = 0;
	private int waiterTextId = R.id.textWaiter;
	private int waiterLayoutId = R.layout.component_waiter;
	/**
	 * Number of showWaiter calls not yet balanced by hideWaiter; the dialog is built when it goes
	 * from 0 to 1 and dismissed when it goes from 1 to 0.
	 */
	public int waiterCount = 0;
	/**
	 * Created lazily by findView; it also holds null for ids that had no view when first looked
	 * up.
	 */
	private HashMap<Integer, View> viewCache;

	/**
	 * A picked uri is loaded as a full bitmap and handed over; a null uri, or a load that throws,
	 * falls through to a cancel report with no bitmap, and with no listener the result is only
	 * logged.
	 */
	private ActivityResultCallback<Uri> imagePickCallback = new ActivityResultCallback<Uri>() {
		@Override
		public void onActivityResult(Uri uri) {

			if (uri != null && imagePickListener != null) {
				try {
					Bitmap bmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					imagePickListener.onImagePicked(bmap, 0, null);
					return;
				} catch (Exception ex) {
					DebugLog.logException("openImagePicker", getClass(), ex);
				}
			} else {
				if (imagePickListener == null) {
					DebugLog.logException("onActivityResult", getClass(), new Exception("no listener for picking image"));
					return;
				}
			}
			imagePickListener.onImagePicked(null, Activity.RESULT_CANCELED, null);
		}
	};

	/**
	 * Snapshots the decor view from its drawing cache and cuts off the status bar, clamping the
	 * crop to the bitmap so a display larger than the cache does not overrun it. For a 1080x2340
	 * display with a 63 px top inset the result is 1080x2277 starting at row 63. A null cache or
	 * an out-of-range crop ends in the catch and gives null.
	 */
	private static Bitmap captureScreen(Activity activity) {
		Bitmap image = null;

		View rootView = activity.getWindow().getDecorView();
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		image = rootView.getDrawingCache();

		Rect _rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(_rect);

		// The top of the visible display frame is the height covered by the status bar.
		int statusBarHeight = _rect.top;
		int _width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int _height = activity.getWindowManager().getDefaultDisplay().getHeight();

		try {
			int bmw = image.getWidth();
			int bmh = image.getHeight();
			if (_width > bmw) {
				_width = bmw;
			}
			if (_height > bmh) {
				_height = bmh;
			}
			// crop away the status bar
			image = Bitmap.createBitmap(image, 0, statusBarHeight,
					_width, _height - statusBarHeight);
		} catch (Exception e) {
			DebugLog.logException("captureScreen", PaymentActivityBase.class, e);
			image = null;
		}

		rootView.destroyDrawingCache();

		return image;
	}

	public boolean getBooleanExtra2(String pTag, boolean pDefault) {
		return this.getIntent().getBooleanExtra(pTag, pDefault);
	}

	/**
	 * Request code 234 is relayed to every attached fragment; 235 is decoded into a bitmap and
	 * delivered once, after which the listener is cleared so a later result cannot reach it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 234) {
			List<Fragment> _fragments = getSupportFragmentManager().getFragments();
			for (Fragment pFragment : _fragments) {
				pFragment.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == 235) {
			if (imagePickListener != null) {
				Bitmap bmap = ImageResultDecoder.decode(this, resultCode, intent);
				imagePickListener.onImagePicked(bmap, resultCode, intent);
				imagePickListener = null;
			}

		}

	}

	/**
	 * Shrinks the bitmap to 2 % of each side before a radius-2 RenderScript blur, so the blur is
	 * cheap and looks strong once stretched back over the screen; a 1080x2277 capture becomes
	 * 22x46. A side under 25 px rounds to 0.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public Bitmap blurBitmap(Bitmap pBitmap) {
		float scale = (float) 0.02;
		int width = Math.round(pBitmap.getWidth() * scale);
		int height = Math.round(pBitmap.getHeight() * scale);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(pBitmap, width, height, false);
		// The output starts as a copy of the shrunk bitmap and is overwritten by copyTo.
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(this);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(2.f);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		return outputBitmap;
	}

	/**
	 * Uses findViewById directly, bypassing viewCache, and skips ids with no view in the layout.
	 */
	public void setViewsVisibility(int pVisibility, Integer... pViewIds) {
		if (pViewIds == null) {
			return;
		}
		for (Integer _idx : pViewIds) {
			View _vi = findViewById(_idx);
			if (_vi != null) {
				_vi.setVisibility(pVisibility);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		waiterCount = 0;
		waitDialog = null;

		// Registration has to happen before the activity is started, which is why it sits in
		// onCreate.
		pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), imagePickCallback);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Turns the stored start time into elapsed milliseconds, used below to tell an instant
		// denial from a later one.
		requestStartMillis = System.currentTimeMillis() - requestStartMillis;
		if (permissionResults == null) {
			return;
		}
		// The all-granted check below covers every key already in this object, not only the
		// permissions reported in this callback.
		JSONObject _results = permissionResults.get(requestCode);
		// 972 = granted, -970 = denied within a second of the request, -972 = denied
		for (int _idx = 0; _idx < permissions.length; _idx++) {
			int _status = 972;
			// A grant result of 0 is PERMISSION_GRANTED and anything else is a denial, e.g. a
			// denial 400 ms after the request is stored as -970, one after 3 s as -972.
			if (grantResults[_idx] != 0) {
				_status = requestStartMillis < 1000 ? -970 : -972;
			}
			try {
				_results.put(permissions[_idx], _status);
			} catch (Exception e) {
				// A failed put, like a failed read below, ends the method without notifying the
				// listener.
				return;
			}
		}
		boolean _allGranted = true;
		Iterator<String> _keys = _results.keys();
		while (_keys.hasNext()) {
			String _key = _keys.next();
			// Once a value other than 972 is found the flag stays false and the remaining keys are
			// skipped unread.
			if (_allGranted) {
				int _value;
				try {
					_value = _results.getInt(_key);
				} catch (Exception e) {
					return;
				}
				if (_value != 972) {
					_allGranted = false;
				}
			}
		}
		// The listener at the same index gets the full map and the flag; a null slot means nobody
		// is notified.
		if (permissionListeners != null && permissionListeners.get(requestCode) != null) {
			permissionListeners.get(requestCode).onPermissionResult(_results, _allGranted);
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void showToast(String pMessage) {
		showToast(pMessage, R.drawable.base_warning);
	}

	public void showToast(String pMessage, int pIconId) {
		// A toast within 500 ms of the previous shown one is dropped silently, e.g. calls at 0 and
		// 300 ms show only the first.
		if ((System.currentTimeMillis() - lastToastTime) >= 500) {

			lastToastTime = System.currentTimeMillis();
			// Creando un LayoutInflater para
			// la personalización del Toast mediante nuestro propio layout
			LayoutInflater inflater = getLayoutInflater();

			View view = inflater.inflate(R.layout.custom_toast, null);
			ImageView _iconView = (ImageView) view.findViewById(R.id.custom_toast_image);

			TextView _msgText = (TextView) view.findViewById(R.id.custom_toast_message);

			_msgText.setText(pMessage);

			_iconView.setImageResource(pIconId);

			Toast toast = new Toast(PaymentActivityBase.this);
			toast.setDuration(Toast.LENGTH_SHORT);

			toast.setView(view);
			toast.show();

		}
	}

	/**
	 * Dismisses the dialog only when this call balances the outermost showWaiter, e.g. two shows
	 * then one hide leave it on screen. The count never drops below 0, and any exception is
	 * swallowed.
	 */
	public void hideWaiter() {

		try {
			if (waitDialog != null && waiterCount == 1) {

				waitDialog.dismiss();

			}
			waiterCount--;
			if (waiterCount < 0) {
				waiterCount = 0;
			}
		} catch (Exception e) {

		}

	}

	public int getIntExtra2(String pTag, int pDefault) {
		return getIntent().getIntExtra(pTag, pDefault);
	}

	/**
	 * Casts the cached lookup; an id bound to another view type throws ClassCastException, while a
	 * missing view comes back as null.
	 */
	public Button findButton(Integer pViewId) {
		return (Button) findView(pViewId);
	}

	public CoordinatorLayout findCoordinatorLayout(Integer pViewId) {
		return (CoordinatorLayout) findView(pViewId);
	}

	public EditText findEditText(Integer pViewId) {
		return (EditText) findView(pViewId);
	}

	public ListView findListView(Integer pViewId) {
		return (ListView) findView(pViewId);
	}

	public LinearLayout findLinearLayout(Integer pViewId) {
		return (LinearLayout) findView(pViewId);
	}

	public FrameLayout findFrameLayout(Integer pViewId) {
		return (FrameLayout) findView(pViewId);
	}

	public RecyclerView findRecyclerView(Integer pViewId) {
		return (RecyclerView) findView(pViewId);
	}

	public Spinner findSpinner(Integer pViewId) {
		return (Spinner) findView(pViewId);
	}

	public Switch findSwitch(Integer pViewId) {
		return (Switch) findView(pViewId);
	}

	public TextView findTextView(Integer pViewId) {
		return (TextView) findView(pViewId);
	}

	public ImageView findImageView(Integer pViewId) {
		return (ImageView) findView(pViewId);
	}

	public Toolbar findToolbar(Integer pViewId) {
		return (Toolbar) findView(pViewId);
	}

	/**
	 * Only the call that raises the count to 1 builds and shows the non-cancellable dialog, so
	 * nested calls only count and their text and timeout are ignored.
	 */
	public void showWaiter(String pText, long pTimeout, boolean pWithoutBlur) {
		waiterCount++;
		if (waiterCount <= 1) {
			View dialogView = getLayoutInflater().inflate(waiterLayoutId, null);

			TextView _tx = (TextView) dialogView.findViewById(waiterTextId);
			_tx.setText(pText);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					PaymentActivityBase.this).setView(dialogView);
			dialogBuilder.setCancelable(false);
			waitDialog = dialogBuilder.create();
			Window _window = waitDialog.getWindow();

			if (pWithoutBlur && _window != null) {
				waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			} else if (_window != null) {
				// The screen is captured before show(), so the blurred background shows the
				// activity without the dialog; a failed capture falls back to transparency.
				Bitmap bmp = captureScreen(this);
				if (bmp != null) {
					bmp = blurBitmap(bmp);
					BitmapDrawable _draw = new BitmapDrawable(getResources(), bmp);
					waitDialog.getWindow().setBackgroundDrawable(_draw);
				} else {
					waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				}
			}

			waitDialog.show();

			// A non-zero timeout posts one hideWaiter on the calling thread's looper, which counts
			// as a single decrement like any other hide.
			if (pTimeout != 0) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						hideWaiter();

					}
				}, pTimeout);
			}
		}

	}

	/**
	 * A missing key reads as 0.
	 */
	public long getLongExtra2(String pTag) {
		return getIntent().getLongExtra(pTag, 0);
	}

	public interface PermissionResultListener {
		public void onPermissionResult(JSONObject pMap, boolean pAllGranted);

	}

	public WebView findWebView(Integer pViewId) {
		return (WebView) findView(pViewId);
	}

	/**
	 * Returns the cached view for an id when caching is on, otherwise searches and stores the
	 * result; a null result is cached too, so a view added later is not found while caching stays
	 * on.
	 */
	public View findView(Integer pViewId) {

		if (viewCache == null) {
			viewCache = new HashMap<Integer, View>();
		}
		View _vi;
		if (viewCache.containsKey(pViewId) && cacheViews) {
			_vi = viewCache.get(pViewId);

		} else {
			_vi = findViewById(pViewId);
			viewCache.put(pViewId, _vi);
		}

		return _vi;
	}

	public void hideViews(Integer... pViewId) {
		setViewsVisibility(View.GONE, pViewId);
	}

	public void showInvisibleViews(Integer... pViewId) {
		setViewsVisibility(View.INVISIBLE, pViewId);
	}

	public void showViews(Integer... pViewId) {
		setViewsVisibility(View.VISIBLE, pViewId);
	}

	public interface ImagePickListener {
		public abstract void onImagePicked(Bitmap pBitmap, int pResultCode, Intent pIntent);
	}

	/**
	 * Yields the empty string only when the key is absent; a present key returns whatever
	 * getStringExtra gives for it.
	 */
	public String getExtraString(String pKey) {
		if (getIntent().hasExtra(pKey)) {

			return getIntent().getStringExtra(pKey);
		}
		return "";
	}

	public String getExtraStringOr(String pKey, String pDefault) {
		if (getIntent().hasExtra(pKey)) {

			return getIntent().getStringExtra(pKey);
		}
		return pDefault;
	}
}
