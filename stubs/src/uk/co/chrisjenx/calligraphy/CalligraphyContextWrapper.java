// Stand-in for Calligraphy's CalligraphyContextWrapper: hands out an inflater whose factory sets asset typefaces on TextViews
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a Context so its layout inflater is a lazily made clone whose factory builds framework
 * views itself and gives each TextView an asset typeface, taken from the view's font attribute or
 * else the shared default path, cached per path with failed paths remembered. Unlike Calligraphy,
 * this stub never looks in styles, text appearances or the theme for a font path.
 */
public class CalligraphyContextWrapper extends ContextWrapper {

    private static final String TAG = "Calligraphy";
    private static final String[] PREFIXES = {
            "android.widget.", "android.webkit.", "android.app.", "android.view."
    };

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    private static final Set<String> FAILED_FONTS = new HashSet<>();

    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            synchronized (this) {
                if (inflater == null) {
                    LayoutInflater base = (LayoutInflater) super.getSystemService(name);
                    LayoutInflater clone = base.cloneInContext(this);
                    clone.setFactory2(new FontFactory(clone, clone.getFactory2()));
                    inflater = clone;
                }
                return inflater;
            }
        }
        return super.getSystemService(name);
    }

    /** Creates every view itself (after any factory that was already there) and applies the font. */
    private static final class FontFactory implements LayoutInflater.Factory2 {
        private final LayoutInflater inflater;
        private final LayoutInflater.Factory2 previous;

        FontFactory(LayoutInflater inflater, LayoutInflater.Factory2 previous) {
            this.inflater = inflater;
            this.previous = previous;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (previous != null) {
                view = previous.onCreateView(parent, name, context, attrs);
            }
            if (view == null) {
                view = createView(name, context, attrs);
            }
            if (view instanceof TextView) {
                applyFont((TextView) view, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private View createView(String name, Context context, AttributeSet attrs) {
            if (name.indexOf('.') >= 0) {
                try {
                    return inflater.createView(context, name, null, attrs);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
            // Not a framework view (e.g. <fragment>): let the inflater's other factories handle it.
            return null;
        }
    }

    private static void applyFont(TextView view, Context context, AttributeSet attrs) {
        String path = fontPathFrom(context, attrs);
        if (path == null) {
            path = CalligraphyConfig.get().getFontPath();
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        Typeface typeface = loadTypeface(context, path);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    private static String fontPathFrom(Context context, AttributeSet attrs) {
        int attrId = CalligraphyConfig.get().getAttrId();
        if (attrs == null || attrId == 0) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) != attrId) {
                continue;
            }
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0) {
                try {
                    return context.getString(resId);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Font path reference could not be resolved", e);
                }
            }
            return attrs.getAttributeValue(i);
        }
        return null;
    }

    private static Typeface loadTypeface(Context context, String path) {
        synchronized (TYPEFACES) {
            Typeface cached = TYPEFACES.get(path);
            if (cached != null || FAILED_FONTS.contains(path)) {
                return cached;
            }
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
                TYPEFACES.put(path, typeface);
                return typeface;
            } catch (RuntimeException e) {
                FAILED_FONTS.add(path);
                Log.w(TAG, "Could not load font asset " + path + ", skipping it", e);
                return null;
            }
        }
    }
}
