// Stand-in for Calligraphy's CalligraphyConfig: holds the default font path and the font attribute id
package uk.co.chrisjenx.calligraphy;

/**
 * Shares one font path and attribute id; the id defaults to 0 here rather than to Calligraphy's
 * own fontPath attribute, so view attributes are ignored until it is set.
 */
public class CalligraphyConfig {

    private static volatile CalligraphyConfig instance;

    private final String fontPath;
    private final int attrId;

    private CalligraphyConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    public static CalligraphyConfig get() {
        CalligraphyConfig config = instance;
        if (config == null) {
            config = new Builder().build();
            instance = config;
        }
        return config;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getAttrId() {
        return attrId;
    }

    public static class Builder {
        private String fontPath;
        private int attrId;

        public Builder setDefaultFontPath(String defaultFontPath) {
            this.fontPath = defaultFontPath;
            return this;
        }

        public Builder setFontAttrId(int fontAttrId) {
            this.attrId = fontAttrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
