package media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import util.DebugLog;

/**
 * Reads the picture an image picker or camera returned.
 */
public class ImageResultDecoder {

    /**
     * Returns the picked image, the camera's thumbnail ("data" extra), or null when the pick was
     * cancelled or cannot be read.
     */
    public static Bitmap decode(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        try {
            if (data.getData() != null) {
                return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            }
            Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
            return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
        } catch (Exception e) {
            DebugLog.logException("decode", ImageResultDecoder.class, e);
            return null;
        }
    }
}
