package app.cards.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.tutorialFeature.WizardsActivity;
import telvero.example.gse.keolislecteurv1.views.RobotoTextView;

/**
 * Holds one service row and starts the action chosen by its position.
 */
public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private final Context context;

    public RobotoTextView nameView;
    public RobotoTextView indicationView;
    public ImageView iconView;

    public ServiceViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemView.setOnClickListener(this);
        nameView = (RobotoTextView) itemView.findViewById(R.id.service_name);
        indicationView = (RobotoTextView) itemView.findViewById(R.id.service_icon_indication);
        iconView = (ImageView) itemView.findViewById(R.id.service_icon);
    }
    @Override
    public void onClick(View v)
    {

        Intent i;

        // The action depends only on position: 0 store page, 1 email, 2 tutorial, 3 website.
        if (getBindingAdapterPosition() == 0) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.transitapp&hl=fr".toString()));
        } else if (getBindingAdapterPosition() == 1) {
            i = new Intent(Intent.ACTION_VIEW);

            i.setData(Uri.parse("mailto:?subject=Application Mobile PassPass Easy Card&body=&to=contact@transit.example"));
        } else if (getBindingAdapterPosition()==2) {
            i = new Intent(context, WizardsActivity.class);
        }
        else if (getBindingAdapterPosition()==3){
            i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse("https://www.transit.example/"));
        } else {
            // Any other position only shows a toast and starts nothing.
            Toast.makeText(v.getContext(), "Action non reconnu",Toast.LENGTH_SHORT).show();
            return;
        }

        // start your next activity
        context.startActivity(i);

    }
}
