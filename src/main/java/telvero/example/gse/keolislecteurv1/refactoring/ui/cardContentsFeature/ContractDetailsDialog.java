/*
 * Shows a dialog with a fixed more-info title, a product icon, a label, the details text and one
 * button that closes it. withDetails stores the three values in fields and returns the same dialog
 * so calls can chain. onCreateView reads those fields when it builds the view, so they must be set
 * before the dialog is shown.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.views.RobotoTextView;

public class ContractDetailsDialog extends DialogFragment {
    public String productLabel;
    public String detailsText;
    public int productIconRes;

    ContractDetailsDialog withDetails(String productLabel,String detailsText,int iconRes) {
        this.productLabel = productLabel;
        this.detailsText = detailsText;
        this.productIconRes = iconRes;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contract_details_layout, container, false);

        requireDialog().getWindow().requestFeature(1);
        requireDialog().getWindow().setFlags(1024, 256);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RobotoTextView title = (RobotoTextView)  view.findViewById(R.id.dialog_contract_details_title);
        title.setText(getString(R.string.more_info));

        ImageView preview = (ImageView)  view.findViewById(R.id.dialog_contract_details_product_icon);
        preview.setImageResource(productIconRes);

        RobotoTextView subTitle = (RobotoTextView)  view.findViewById(R.id.dialog_contract_details_product_label);
        subTitle.setText(productLabel);

        RobotoTextView text = (RobotoTextView)  view.findViewById(R.id.dialog_contract_details_text);
        text.setText(detailsText);

        Button btn = (Button) view.findViewById(R.id.neutral_contract_details_dialog_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The neutral button only dismisses the dialog; nothing is reported back.
                dismiss();
            }
        });
        return view;
    }
}
