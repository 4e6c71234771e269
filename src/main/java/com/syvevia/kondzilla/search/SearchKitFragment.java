/*
 * Lists kits from KitRepository and narrows them as the user types into a search field. The list
 * starts with every kit; each text edit replaces the adapter's items with the repository's search
 * result for the whole current text, and a ModelUpdatedEvent reruns that same query so a refresh
 * keeps the filter. Touching the list or selecting a kit hides the keyboard and clears focus from
 * the field. Event registration spans onCreateView to onDestroyView, matching the lifetime of the
 * bound views.
 */
package com.syvevia.kondzilla.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.events.ModelUpdatedEvent;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.managers.KitRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchKitFragment extends Fragment {
    @BindView(R.id.list) RecyclerView recyclerView;
    @BindView(R.id.et_search) EditText searchEditText;

    private Unbinder unbinder;

    private SearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_kit2, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Set the adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new SearchAdapter();
        recyclerView.setAdapter(adapter);

        // Starts with the full list; searching begins only once the text changes.
        adapter.setItems(KitRepository.getInstance().getAllKits());

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                searchEditText.clearFocus();

                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still receive the touch.
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Searches whenever characters were removed or inserted: typing one letter
                // (before 0, count 1), deleting one (1, 0) or replacing one with another (1, 1).
                if (before > 0 || count > 0) {
                    adapter.setItems(KitRepository.getInstance().searchKits(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick(R.id.ib_back__search2) public void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.iv_cleartext) public void clearTextPressed() {
        // Clearing non-empty text fires onTextChanged with before > 0, so clearing "abc" reruns
        // the search with an empty query; on an already empty field before and count are both 0,
        // so the condition skips the search.
        searchEditText.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitSelectedEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        searchEditText.clearFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelUpdatedEvent event) {
        // Uses the field's current text instead of the full list, so a model refresh keeps the
        // user's filter in place.
        adapter.setItems(KitRepository.getInstance().searchKits(searchEditText.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitsChangedEvent event) {
        // Redraws the rows already held without asking the repository for a new list.
        adapter.notifyDataSetChanged();
    }
}
