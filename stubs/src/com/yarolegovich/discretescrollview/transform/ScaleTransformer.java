// Stand-in for DiscreteScrollView's ScaleTransformer: scales items from maxScale at the centre to minScale one item away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private final Pivot pivotX;
    private final Pivot pivotY;
    private final float maxScale;
    private final float minScale;

    private ScaleTransformer(Builder builder) {
        pivotX = builder.pivotX.create();
        pivotY = builder.pivotY.create();
        maxScale = builder.maxScale;
        minScale = builder.minScale;
    }

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float maxScale = 1f;
        private float minScale = 0.8f;
        private Pivot.X pivotX = Pivot.X.CENTER;
        private Pivot.Y pivotY = Pivot.Y.CENTER;

        public Builder setMaxScale(float scale) {
            maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            minScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivot) {
            if (pivot == null) {
                throw new IllegalArgumentException("pivot may not be null");
            }
            pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            if (pivot == null) {
                throw new IllegalArgumentException("pivot may not be null");
            }
            pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(this);
        }
    }
}
