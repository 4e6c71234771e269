package com.syvevia.kondzilla.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row or an item of the store's feed. Rows are of type 2 (kits), 3 (sub-categories shown as
 * artists) or 100 (a carousel of items); a carousel item opens a kit (101), a category (102) or a
 * link (103).
 */
public class Category extends RealmObject {
    /**
     * Rows with the same id are replaced by copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * Row types 2, 3 and 100; carousel item types 101, 102 and 103, as in the class comment.
     */
    private long type;
    private String categoryId;
    private String kitId;
    private String url;
    private String altUrl;
    private String imageUrl;
    private String imageAltUrl;
    private String artistImageUrl;
    private RealmList<String> kitIds = new RealmList<>();
    private RealmList<String> subCategoryIds = new RealmList<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public long getType() { return type; }
    /** The category this one opens: its own id for rows and sub-categories, the target for 102. */
    public String getCategoryId() { return categoryId != null ? categoryId : id; }
    public String getKitId() { return kitId; }
    public String getUrl() { return url; }
    public String getAltUrl() { return altUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getImageAltUrl() { return imageAltUrl; }
    public String getArtistImageUrl() { return artistImageUrl; }
    public RealmList<String> getKitIds() { return kitIds; }
    public RealmList<String> getSubCategoryIds() { return subCategoryIds; }
}
