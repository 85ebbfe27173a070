package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import util.DebugLog;

/**
 * A recycler adapter for a typed array source
 */
public abstract class ArrayRecyclerAdapter<Array, Item> extends RecyclerView.Adapter<ViewHolder> {

  public Array data;
  protected ViewHolder holder;
  private Context context;
  private boolean hidden = false;

  public ArrayRecyclerAdapter(Context context, Array data) {
    this.context = context;
    this.data = data;
    this.holder = null;
  }

  public Context getContext() {
    return context;
  }

  public Array getData() {
    return data;
  }

  public void setData(Array data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public abstract Item getItem(int i);

  /**
   * Get the layout ID for the holder source
   *
   * @param parent   container parent
   * @param viewType view type id
   */
  protected abstract int getLayoutId(ViewGroup parent, int viewType);

  protected Resources getResources2() {
    return getContext().getResources();
  }

  protected void resetHidden() {
    hidden = false;
  }

  /**
   * Bind components of holder
   *
   * @param holder   the view holder
   * @param position the view holder position
   */
  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The hidden flag is cleared before each bind so one hidden row does not hide the next.
    resetHidden();
    onBind(getItem(position), position, holder);
    // A hidden row is set to GONE, but nothing here sets it visible again when the holder is
    // reused.
    if (hidden) {
      holder.itemView.setVisibility(View.GONE);
    }
  }

  public abstract void onBind(Item itemObject, int position, ViewHolder holder);

  public void onItemClick(ViewHolder holder, int clickId, Item itemObject, int position) {
    // The default click handler only logs; subclasses override it to react.
    DebugLog.log("ONCLICK", 0, "clicked at " + position + " on " + clickId + " ");
  }

  /**
   * Creates the view holder
   *
   * @param view the root view
   * @return ViewHolder
   */
  public ViewHolder createViewHolder(View view) {
    return new ViewHolder(view, this);
  }

  /**
   * Configure the view of the holder
   *
   * @return the {@link ViewHolder}
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without attaching, since RecyclerView adds the view itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(getLayoutId(parent, viewType), parent, false);
    return createViewHolder(view);
  }
}
