package adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * A default view holder implementation that caches the views it looks up by resource ID.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    private HashMap<Integer, View> viewCache;
    private ArrayRecyclerAdapter adapter;
    private int[] clickIds = null;

    /**
     * Construct the view holder
     *
     * @param view    the view
     * @param adapter the recycler adapter that created the view holder.
     */
    public ViewHolder(View view, ArrayRecyclerAdapter adapter) {
        super(view);
        this.itemView = view;
        this.viewCache = new HashMap();
        this.adapter = adapter;
    }

    private View getCachedView(Integer viewResourceId) {
        return viewCache.get(viewResourceId);
    }

    private void cacheView(Integer viewResourceId, View view) {
        viewCache.put(viewResourceId, view);
    }

    /**
     * Find a view by resource ID.
     *
     * @param viewResourceId the resource id.
     * @return the found view.
     */
    public View findView(int viewResourceId) {
        View view = null;

        // A missing view is cached as null too, so a failed lookup is not repeated.
        if (!viewCache.containsKey(viewResourceId)) {
            view = itemView.findViewById(viewResourceId);
            // cache any views discovered
            cacheView(viewResourceId, view);
        } else {
            view = getCachedView(viewResourceId);
        }

        return view;
    }

    /**
     * Get an {@link ImageView} by resource id.
     *
     * @param viewResourceId the resource id.
     * @return the ImageView.
     */
    public ImageView getImageView(Integer viewResourceId) {
        return (ImageView) findView(viewResourceId);
    }

    /**
     * Get a {@link LinearLayout} by resource id.
     *
     * @param viewResourceId the resource id.
     * @return the LinearLayout.
     */
    public LinearLayout getLinearLayout(Integer viewResourceId) {
        return (LinearLayout) findView(viewResourceId);
    }

    /**
     * Get a {@link RelativeLayout} by resource id.
     *
     * @param viewResourceId the resource id.
     * @return the RelativeLayout.
     */
    public RelativeLayout getRelativeLayout(Integer viewResourceId) {
        return (RelativeLayout) findView(viewResourceId);
    }

    /**
     * Get a {@link TextView} by resource id.
     *
     * @param viewResourceId the resource id.
     * @return the TextView.
     */
    public TextView getTextView(Integer viewResourceId) {
        return (TextView) findView(viewResourceId);
    }

    public EditText getEditText(Integer viewResourceId) {
        return (EditText) findView(viewResourceId);
    }

    public Button getButton(Integer viewResourceId) {
        return (Button) findView(viewResourceId);
    }

    /**
     * Hide multiple views at once.
     *
     * @param viewResourceIds the resource ids.
     */
    public void hide(Integer... viewResourceIds) {
        setVisibilityAll(View.GONE, viewResourceIds);
    }

    /**
     * Set the visibility of several views at once.
     *
     * @param visibility  the visibility to set.
     * @param viewIndices the resource ids of the views.
     */
    public void setVisibilityAll(int visibility, Integer... viewIndices) {
        if (viewIndices == null) {
            return;
        }

        for (int i = 0; i < viewIndices.length; i++) {
            // A resource id that is not in the layout gives a null view and throws here.
            findView(viewIndices[i]).setVisibility(visibility);
        }
    }

    /**
     * Setup listening for click events for several views at once.
     *
     * @param ids the resource IDS
     */
    public void setOnClickListeners(int... ids) {
        // check against memoized ID set to see if we've already set this up
        if (clickIds == null || ids.length != clickIds.length) {
            clickIds = new int[ids.length];
            // we've not already set up onclick listeners for this layout
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                clickIds[i] = id;
                findView(id).setOnClickListener(view -> reportClick(id));
            }
        } else {
            // we only need to check for new IDs
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                if (id != clickIds[i]) {
                    findView(id).setOnClickListener(view -> reportClick(id));
                    clickIds[i] = id;
                }
            }
        }
    }

    /**
     * The position is read at click time, not bind time, so a recycled holder reports its current
     * row; a holder with no bound position (its row being removed) reports nothing.
     */
    private void reportClick(int id) {
        int position = getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.onItemClick(this, id, adapter.getItem(position), position);
    }

    /**
     * Show multiple views at once.
     *
     * @param viewIds the resource ids.
     */
    public void show(Integer... viewIds) {
        setVisibilityAll(View.VISIBLE, viewIds);
    }

}
