package profiles;

import android.content.Context;
import android.view.View;

import java.util.List;

import activities.BaseItemAdapter;
import b7.HolderProfile;
import telvero.example.gse.keolislecteurv1.R;

/**
 * Lists a card's holder profiles: name, description and end of validity.
 */
public class ProfileListAdapter extends BaseItemAdapter<List<HolderProfile>, HolderProfile> {

    public ProfileListAdapter(Context context, List<HolderProfile> profiles) {
        super(context, profiles, R.layout.item_profile);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HolderProfile getItem(int position) {
        return items.get(position);
    }

    @Override
    public void bindView(HolderProfile profile, int position, View view) {
        findTextView(R.id.profile_name).setText(profile.getName());
        findTextView(R.id.profile_detail).setText(profile.getDetail());
        findTextView(R.id.profile_date).setText(profile.getDate());
    }
}
