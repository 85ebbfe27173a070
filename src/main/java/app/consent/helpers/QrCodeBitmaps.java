/*
 * Renders text as a square QR code bitmap. The barcode library encodes the string into a module
 * matrix of the requested pixel size. That matrix is copied row by row into an ARGB pixel array,
 * which is loaded into a new Bitmap.
 */
package app.consent.helpers;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class QrCodeBitmaps {
	public static final QrBitmapEncoder Companion = new QrBitmapEncoder(null);

	public static final class QrBitmapEncoder {
		private QrBitmapEncoder() {
		}

		public /* synthetic */ QrBitmapEncoder(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * Returns null when the encoder rejects its arguments with IllegalArgumentException. A
		 * WriterException passes through to the caller.
		 */
		public final Bitmap createQrBitmap(String str, int i) throws WriterException {
			BitMatrix b = null;
			try {
				b = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, i, i, null);
				Intrinsics.checkNotNullExpressionValue(b, "{\n                MultiFormatWriter().encode(str,\n                    BarcodeFormat.QR_CODE, size, size, null)\n            }");
			} catch (IllegalArgumentException e) {
				return null;
			}
			int f = b.getWidth();
			int e2 = b.getHeight();
			// Pixels are stored row-major at index y * width + x. For example, in a 200-wide
			// matrix, module (3, 2) lands at index 403.
			int[] iArr = new int[(f * e2)];
			// Black pixels for set modules, white otherwise
			if (e2 > 0) {
				int i3 = 0;
				while (true) {
					int i4 = i3 + 1;
					int i5 = i3 * f;
					if (f > 0) {
						int i6 = 0;
						while (true) {
							int i7 = i6 + 1;
							iArr[i5 + i6] = b.get(i6, i3) ? -16777216 : -1;
							if (i7 >= f) {
								break;
							}
							i6 = i7;
						}
					}
					if (i4 >= e2) {
						break;
					}
					i3 = i4;
				}
			}
			Bitmap createBitmap = Bitmap.createBitmap(f, e2, Bitmap.Config.ARGB_8888);
			createBitmap.setPixels(iArr, 0, f, 0, 0, f, e2);
			return createBitmap;
		}
	}
}
