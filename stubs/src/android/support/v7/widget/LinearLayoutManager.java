// Stand-in for the support library's LinearLayoutManager: tells RecyclerView to lay items out in a vertical or horizontal line.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }


    @Override
    boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    @Override
    boolean isReversed() {
        // Only flips child order from the top; the library places item zero at the end.
        return reverseLayout;
    }
}
