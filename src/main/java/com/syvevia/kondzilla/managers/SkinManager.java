/*
 * Keeps the list of pad skins and which one is in use, saved in the "skins" preferences under the
 * key "skin". The constructor restores the saved identifier; the screens set selectedSkin, and
 * apply makes it current and saves it.
 */
package com.syvevia.kondzilla.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.model.Skin;

import java.util.ArrayList;
import java.util.List;

/** The skins of the pads: the one in use is kept between starts. */
public class SkinManager {
    private static SkinManager instance;

    public final List<Skin> skins = new ArrayList<>();
    public Skin currentSkin;
    /** The skin chosen; apply() puts it in use. */
    public Skin selectedSkin;
    private final SharedPreferences preferences;

    private SkinManager(Context context) {
        skins.add(new Skin("1", "classic", "Classic", R.drawable.skin_classic, false, "skins/classic.json"));
        skins.add(new Skin("2", "neon", "Neon", R.drawable.skin_neon, false, "skins/neon.json"));
        skins.add(new Skin("3", "gold", "Gold", R.drawable.skin_gold, true, "skins/gold.json"));
        skins.add(new Skin("4", "fire", "Fire", R.drawable.skin_fire, true, "skins/fire.json"));
        preferences = context.getSharedPreferences("skins", Context.MODE_PRIVATE);
        // With nothing saved, the identifier defaults to "classic".
        String saved = preferences.getString("skin", "classic");
        // Falls back to the first skin when the saved identifier matches none in the list.
        currentSkin = skins.get(0);
        for (Skin skin : skins) {
            if (skin.identifier.equals(saved)) {
                currentSkin = skin;
            }
        }
        selectedSkin = currentSkin;
    }

    public static void init(Context context) {
        instance = new SkinManager(context.getApplicationContext());
    }

    public static SkinManager getInstance() {
        return instance;
    }

    public void apply() {
        currentSkin = selectedSkin;
        // SharedPreferences.apply writes in the background, while currentSkin has already changed.
        preferences.edit().putString("skin", currentSkin.identifier).apply();
    }
}
