package confirm;

import android.widget.ImageView;
import android.widget.TextView;

import android.view.View;

import adapter.ViewHolder;

/**
 * The views of the confirm dialog: a click on a reset button reports that button's id.
 */
public class ConfirmView extends ViewHolder {

    public interface Callback {
        void onSelected(int id);
    }

    private final Callback callback;

    public ConfirmView(View view, Callback callback) {
        super(view, null);
        this.callback = callback;
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }

    /**
     * Each of these buttons reports its own id to the callback when clicked.
     */
    public void resetButtons(Integer... ids) {
        for (Integer id : ids) {
            findView(id).setOnClickListener(v -> {
                if (callback != null) callback.onSelected(id);
            });
        }
    }
}
