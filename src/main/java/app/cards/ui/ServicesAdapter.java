package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import telvero.example.gse.keolislecteurv1.R;

/**
 * Shows service entries in a RecyclerView; clicks are handled in ServiceViewHolder.
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServiceViewHolder>
{
    private List<ServiceItem> items;
    private Context context;

    public ServicesAdapter(Context context, List<ServiceItem> items)
    {
        this.items = items;
        this.context = context;
    }
    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the layout root's layout params are not applied.
        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transpole_services, null);
        ServiceViewHolder serviceViewHolder = new ServiceViewHolder(v);
        return serviceViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.indicationView.setText(items.get(position).getIndication());
        holder.iconView.setImageResource(items.get(position).getIcon());
    }
}
