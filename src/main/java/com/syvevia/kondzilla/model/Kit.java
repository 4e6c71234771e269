package com.syvevia.kondzilla.model;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A kit of pad sounds. The server's fields come from the feed and kit-detail JSON; the local state
 * (selection, download, favourite, unlocks) is kept by KitRepository when the server data changes.
 * The pad sounds and tutorial steps are read from the kit's file when it is loaded and are not
 * stored.
 */
public class Kit extends RealmObject {
    /**
     * Pads 1 to 12 form bank A and pads 13 to 24 form bank B.
     */
    public static final int PADS = 24;

    /**
     * Saves replace the stored kit with the same id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String musicName;
    private String author;
    private String imageUrl;
    private String zipUrl;
    private String folderName;
    private String customFolder;
    private String soundsFolder;
    private String howToPlay;
    private boolean shareable;
    private boolean locked;
    private RealmList<String> tutorials = new RealmList<>();

    /**
     * Local state, carried over by keepLocalState when the server's data is stored.
     */
    private boolean isSelected;
    private boolean isLocal;
    private boolean downloaded;
    private boolean custom;
    private boolean purchased;
    private boolean unlocked;
    private boolean favorite;
    private Date favoriteDate;
    private boolean tutorialUnlocked;

    /** Pad sound file names (index 0 is pad 1) and loop flags, read from the kit's file. */
    public transient String[] padSounds;
    /**
     * Realm and Gson both skip transient fields, so these are null until the kit's file is read.
     */
    public transient boolean[] padLoops;
    /** Tutorial steps read from the kit's file: {time in ms, pad number}. */
    public transient int[][] tutorialSteps;

    /** The bundled kit unpacked on the first start. */
    public static String getDefaultKitId() {
        return "local";
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMusicName() { return musicName; }
    public String getAuthor() { return author; }
    public String getImageUrl() { return imageUrl; }
    public String getZipUrl() { return zipUrl; }
    public String getFolderName() { return folderName; }
    public String getCustomFolder() { return customFolder; }
    public String getSoundsFolder() { return soundsFolder; }
    public String getHowToPlay() { return howToPlay; }
    public boolean isShareable() { return shareable; }
    public RealmList<String> getTutorials() { return tutorials; }

    /** A locked kit that was unlocked by a reward is not locked any more. */
    public boolean isLocked() { return locked && !unlocked; }
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
    public boolean isPurchased() { return purchased; }

    /** Kits whose sounds are kept in a folder of their own. */
    public boolean hasCustomSounds() { return soundsFolder != null && !soundsFolder.isEmpty(); }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { this.isSelected = selected; }
    public boolean isLocal() { return isLocal; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public boolean isCustom() { return custom; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public Date getFavoriteDate() { return favoriteDate; }
    public void setFavoriteDate(Date favoriteDate) { this.favoriteDate = favoriteDate; }
    public boolean isTutorialUnlocked() { return tutorialUnlocked; }
    public void setTutorialUnlocked(boolean tutorialUnlocked) { this.tutorialUnlocked = tutorialUnlocked; }

    /** Keeps the local state of the stored copy of this kit when the server's data replaces it. */
    public void keepLocalState(Kit stored) {
        isSelected = stored.isSelected;
        isLocal = stored.isLocal;
        downloaded = stored.downloaded;
        custom = stored.custom;
        // The custom folder is local data too, so the server's value is dropped.
        customFolder = stored.customFolder;
        // Purchased stays true if either copy says so. The other local fields are taken from the
        // stored copy whatever the server sends.
        purchased = purchased || stored.purchased;
        unlocked = stored.unlocked;
        favorite = stored.favorite;
        favoriteDate = stored.favoriteDate;
        tutorialUnlocked = stored.tutorialUnlocked;
    }

    @Override
    public String toString() {
        return "Kit{" + id + ", " + name + "}";
    }
}
