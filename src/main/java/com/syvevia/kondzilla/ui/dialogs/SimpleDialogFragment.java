/*
 * Shows a confirmation dialog whose title, description, button labels and button visibility come
 * from an argument Bundle built by newInstance. onCreateView inflates the layout and binds the
 * views through ButterKnife, onActivityCreated copies the arguments into those views, and
 * onDestroyView releases the bindings. Pressing the destructive button calls the registered
 * DestructiveListener, if it is still reachable, and then dismisses; cancel only dismisses. The
 * listener is held weakly, so the caller must keep its own strong reference for the callback to
 * fire.
 */
package com.syvevia.kondzilla.ui.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;

import java.lang.ref.WeakReference;

public class SimpleDialogFragment extends DialogFragment {

    @BindView
    TextView titleTextView;
    @BindView
    TextView descriptionTextView;
    @BindView
    Button cancelButton;
    @BindView
    Button destructiveButton;

    /**
     * Held through a WeakReference, so this fragment does not keep the listener alive. It is null
     * until setDestructiveListener is called, and it is not stored in the arguments, so a fragment
     * the system recreates has no listener until one is set again.
     */
    private WeakReference<DestructiveListener> destructiveListener;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView to clear the
     * view fields.
     */
    private Unbinder unbinder;

    public interface DestructiveListener {
        void onDestructiveConfirmed();
    }

    /**
     * Every value goes into the arguments Bundle rather than into fields, so the values survive
     * the fragment being recreated. putBoolean takes a primitive, so showCancel and
     * showDestructive must not be null or unboxing throws a NullPointerException.
     */
    public static SimpleDialogFragment newInstance(String title, String description, String cancelText, String destructiveText, Boolean showCancel, Boolean showDestructive) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putString("destructiveText", destructiveText);
        args.putString("cancelText", cancelText);
        args.putBoolean("showCancel", showCancel);
        args.putBoolean("showDestructive", showDestructive);
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This runs after onCreateView, so the bound views already exist here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null title, description or label leaves the layout's own text in place. A missing
        // boolean argument reads as false and hides that button.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            String description = getArguments().getString("description");
            String destText = getArguments().getString("destructiveText");
            String cancelText = getArguments().getString("cancelText");
            Boolean showCancel = getArguments().getBoolean("showCancel");
            Boolean showDestructive = getArguments().getBoolean("showDestructive");

            if (title != null) {
                titleTextView.setText(title);
            }
            if (description != null) {
                descriptionTextView.setText(description);
            }
            if (destText != null) {
                destructiveButton.setText(destText);
            }
            if (cancelText != null) {
                cancelButton.setText(cancelText);
            }

            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
            cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            destructiveButton.setVisibility(showDestructive ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the views must not be used after this point.
        unbinder.unbind();
    }

    @OnClick
    public void destructivePressed() {
        // Both checks are needed: the reference is null if no listener was ever set, and get()
        // returns null once the listener has been collected. The dialog is dismissed in every
        // case.
        if (destructiveListener != null && destructiveListener.get() != null) {
            destructiveListener.get().onDestructiveConfirmed();
        }
        dismiss();
    }

    @OnClick
    public void cancelPressed() {
        dismiss();
    }

    public void setDestructiveListener(DestructiveListener listener) {
        destructiveListener = new WeakReference<>(listener);
    }
}
