package com.syvevia.kondzilla.model;

/**
 * A look of the pads: the picture shown in the skin list and the animation a pad plays when hit.
 * VIP skins need a subscription or a rewarded ad.
 */
public class Skin {
    public final String id;
    /**
     * The name SkinManager saves in preferences; id is not used for that.
     */
    public final String identifier;
    public final String name;
    public final int imageRes;
    /**
     * True for the skins that need a subscription or a rewarded ad.
     */
    public final boolean vip;
    private final String animation;

    public Skin(String id, String identifier, String name, int imageRes, boolean vip, String animation) {
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.imageRes = imageRes;
        this.vip = vip;
        this.animation = animation;
    }

    /** The asset name of the pad animation. */
    public String getAnimation() {
        return animation;
    }
}
