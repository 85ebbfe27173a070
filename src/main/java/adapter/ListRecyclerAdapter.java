package adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter used for binding view holders to a list of objects
 * */
public abstract class ListRecyclerAdapter<Item> extends ArrayRecyclerAdapter<List<Item>, Item> {

  public ListRecyclerAdapter(Context context, List<Item> items) {
    super(context, items);
  }

  @Override public Item getItem(int i) {
    // An index outside the list throws, as List.get does.
    return getData().get(i);
  }

  /**
   * Get the number of items in the data source
   * @return int
   */
  @Override public int getItemCount() {
    // A null list passed to the constructor fails here.
    return getData().size();
  }
}
