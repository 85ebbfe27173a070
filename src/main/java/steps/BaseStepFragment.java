package steps;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import activities.DialogActivity;
import telvero.example.gse.keolislecteurv1.views.CardPresentingPrompterView;

/**
 * A fragment shown inside a host activity A (a page of a step pager or a part of a screen): it
 * inflates getLayoutId() into rootView, then runs initViews.
 */
public abstract class BaseStepFragment<A extends FragmentActivity> extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /**
     * Tracks getScreenName() when the fragment has one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getScreenName() != null) setScreenName(getScreenName());
    }

    public void initViews(View view, Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
    }

    public void onViewClicked(int id) {
    }

    public void refreshViews() {
    }

    public void showContractInfo() {
    }

    public void onStepSelected(int step) {
    }

    public void onPageShown() {
    }

    public String getScreenName() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    /**
     * Reports the screen view through the host, when the host tracks screens.
     */
    public void setScreenName(String name) {
        if (getActivity() instanceof DialogActivity) ((DialogActivity) getActivity()).sendScreenView(name);
    }

    public void setClickListeners(int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(v -> onViewClicked(v.getId()));
        }
    }

    public View findView(Integer id) {
        return rootView.findViewById(id);
    }

    public TextView findTextView(Integer id) {
        return (TextView) findView(id);
    }

    public ImageView findImageView(Integer id) {
        return (ImageView) findView(id);
    }

    public EditText findEditText(Integer id) {
        return (EditText) findView(id);
    }

    public Spinner findSpinner(Integer id) {
        return (Spinner) findView(id);
    }

    public WebView findWebView(Integer id) {
        return (WebView) findView(id);
    }

    public RecyclerView findRecyclerView(Integer id) {
        return (RecyclerView) findView(id);
    }

    public TextInputLayout findTextInputLayout(Integer id) {
        return (TextInputLayout) findView(id);
    }

    public ProgressBar findProgressBar(Integer id) {
        return (ProgressBar) findView(id);
    }

    public DatePicker findDatePicker(Integer id) {
        return (DatePicker) findView(id);
    }

    public CardPresentingPrompterView findPrompterView(Integer id) {
        return (CardPresentingPrompterView) findView(id);
    }

    public void setViewsVisibility(int visibility, Integer... ids) {
        for (Integer id : ids) {
            View view = findView(id);
            if (view != null) view.setVisibility(visibility);
        }
    }

    public void showViews(Integer... ids) {
        setViewsVisibility(View.VISIBLE, ids);
    }

    public void hideViews(Integer... ids) {
        setViewsVisibility(View.GONE, ids);
    }

    /**
     * Hides the first view and shows the second.
     */
    public void switchViews(Integer hiddenId, Integer shownId) {
        hideViews(hiddenId);
        showViews(shownId);
    }

    /**
     * Makes the links of these text views clickable.
     */
    public void enableLinks(Integer... ids) {
        for (Integer id : ids) {
            findTextView(id).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
