/*
 * Base list adapter that inflates a new row for each position and passes it to a subclass hook for
 * binding. getView inflates through inflateItemView into the shared currentView field and then
 * calls bindView. The find, show and hide helpers all read currentView, so they only make sense
 * inside bindView for the row being built. A subclass may call suppressView while binding to swap
 * that row for an empty view. setItems replaces the data and notifies the list so it redraws.
 */
package activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public abstract class BaseItemAdapter<Items, Item> extends BaseAdapter {

    public Context context;
    public Items items;
    /**
     * Holds the row being built by the current getView call. It is overwritten on every inflation,
     * so keeping it past bindView points at a later row.
     */
    protected View currentView = null;
    /**
     * Set by suppressView and cleared on each inflation, so it affects only the row bound in the
     * same getView call.
     */
    private boolean suppressed = false;

    protected int layoutId;

    public BaseItemAdapter(Context context, Items items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Casts the constructor's context, so it throws ClassCastException when the adapter was built
     * with a non-Activity context.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    public Items getItems() {
        return items;
    }

    public CardView findCardView(Integer viewId) {
        return (CardView) currentView.findViewById(viewId);
    }

    public CheckBox findCheckBox(Integer viewId) {
        return (CheckBox) currentView.findViewById(viewId);
    }

    public ImageView findImageView(Integer viewId) {
        return (ImageView) currentView.findViewById(viewId);
    }

    /**
     * Every position shares layoutId unless a subclass overrides this to choose a layout per row.
     */
    protected int getLayoutId(int position) {
        return layoutId;
    }

    public LinearLayout findLinearLayout(Integer viewId) {
        return (LinearLayout) currentView.findViewById(viewId);
    }

    public abstract Item getItem(int position);

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflateItemView(position, convertView, parent);
        // bindView receives currentView, the row just inflated, which the find helpers read too.
        bindView(getItem(position), position, currentView);
        // When bindView called suppressView, a blank View is returned in place of the inflated
        // row.
        if (suppressed) return new View(context);
        return currentView;
    }

    public TextView findTextView(Integer viewId) {
        return (TextView) currentView.findViewById(viewId);
    }

    public void hideViews(Integer... viewIds) {
        setViewsVisibility(View.GONE, viewIds);
    }

    public void suppressView() {
        suppressed = true;
    }

    protected void inflateItemView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call inflates anew. attachToRoot is false, so the
        // parent's layout params apply while the list attaches the row itself.
        currentView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(getLayoutId(position), parent, false);
        // Cleared after inflation and before bindView, so a suppressView from an earlier row does
        // not carry over.
        suppressed = false;


    }

    public void bindView(Item item, int position, View view) {
    }

    public void setItems(Items items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setViewsVisibility(int visibility, Integer... viewsId) {
        // A null array returns early, and an empty one loops zero times.
        if (viewsId == null) return;

        for (int i = 0; i < viewsId.length; i++) {
            currentView.findViewById(viewsId[i]).setVisibility(visibility);
        }
    }

    public void showViews(Integer... viewIds) {
        setViewsVisibility(View.VISIBLE, viewIds);
    }
}
