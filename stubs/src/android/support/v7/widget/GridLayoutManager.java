// Stand-in for the support library's GridLayoutManager: tells RecyclerView to lay items out in a vertical grid of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount must be at least 1: " + spanCount);
        }
        this.spanCount = spanCount;
    }


    @Override
    int spanCount() {
        return spanCount;
    }
}
