/*
 * Builds a discrete-scroll carousel whose items come from OpalaAppsAdapter, together with a row of
 * indicator views in a LinearLayout. onCreateView configures the scroll view, attaches the adapter
 * and creates the indicators. Each change of the current item calls selectIndicator, which turns
 * the indicator at that position on and all the others off. The back handler leaves through the
 * activity's back press.
 */
package com.syvevia.kondzilla.opalaapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class OpalaAppsFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.discrete_scrollview)
    DiscreteScrollView discreteScrollView;
    @BindView(R.id.ll_scrollindicator)
    LinearLayout scrollViewIndicator;
    List<RelativeLayout> indicators = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_opala_apps, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Items are scaled between 0.95 and 1.05 around their center, so the current item appears
        // slightly larger than its neighbours.
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.05f)
                .setMinScale(0.95f)
                .setPivotX(com.yarolegovich.discretescrollview.transform.Pivot.X.CENTER)
                .setPivotY(com.yarolegovich.discretescrollview.transform.Pivot.Y.CENTER)
                .build());
        // With slide-on-fling turned off, a fling advances by a single item rather than sliding
        // across several.
        discreteScrollView.setSlideOnFling(false);
        discreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                Log.d("OpalaAppsFragment", "onCurrentItemChanged() called with: viewHolder = [" + viewHolder + "], adapterPosition = [" + adapterPosition + "]");
                selectIndicator(adapterPosition);
            }
        });
        discreteScrollView.setHasFixedSize(true);
        discreteScrollView.setDrawingCacheEnabled(true);
        discreteScrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        discreteScrollView.setAdapter(new OpalaAppsAdapter());

        // The list is rebuilt on each view creation, so it holds only the indicators added to the
        // current layout and none from a destroyed view.
        indicators = new ArrayList<>();
        // The count is fixed at four rather than read from the adapter, so an item position past
        // index 3 highlights no indicator.
        addIndicators(4);

        return v;
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates the result; for
     * example, 2 dp at density 2.0 gives 4 px, and 3 dp at density 1.5 gives 4.5, truncated to 4
     * px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public View createIndicator() {
        RelativeLayout indicator = new RelativeLayout(getContext());
        // Weight 1 lets the row's LinearLayout share its space equally among the indicators, and
        // the 2 dp left margin spaces them apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(dpToPx(2), dpToPx(0), dpToPx(0), dpToPx(0));
        indicator.setLayoutParams(params);
        indicator.setBackground(getResources().getDrawable(R.drawable.bg_item_indicator_off));
        return indicator;
    }

    public void addIndicators(int numIndicators) {
        for (int i = 0; i < numIndicators; i++) {
            View indicator = createIndicator();
            scrollViewIndicator.addView(indicator);
            indicators.add((RelativeLayout) indicator);
        }
    }

    public void selectIndicator(int position) {
        // For position 2, indicator 2 gets the on drawable and indicators 0, 1 and 3 get the off
        // drawable; a position outside 0 to 3 leaves every indicator off.
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position)
                indicators.get(i).setBackground(getResources().getDrawable(R.drawable.bg_item_indicator_on));
            else
                indicators.get(i).setBackground(getResources().getDrawable(R.drawable.bg_item_indicator_off));
        }
    }

    @OnClick
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
