/*
 * Each FontType is loaded from the app's assets the first time it is asked for and stored in one
 * static EnumMap that every later call reads. getTypeface is synchronized, so two threads asking
 * for the same type at once cannot both load it.
 */
package com.ixtadex.upsrtc.bus.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the app's Source Sans Pro faces from assets/fonts, each once, and hands out the same
 * Typeface afterwards.
 */
public class FontUtil {

    public enum FontType {
        SOURCE_SANS_PRO_BOLD("fonts/SourceSansPro-Bold.ttf"),
        SOURCE_SANS_PRO_REGULAR("fonts/SourceSansPro-Regular.ttf"),
        SOURCE_SANS_PRO_LIGHT("fonts/SourceSansPro-Light.ttf");

        /**
         * The path is relative to the assets root, the form Typeface.createFromAsset expects.
         */
        private final String assetPath;

        FontType(String assetPath) {
            this.assetPath = assetPath;
        }
    }

    /**
     * Only getTypeface fills this map and nothing removes entries, so a loaded face stays cached
     * for the life of the process.
     */
    private static final Map<FontType, Typeface> typefaces = new EnumMap<>(FontType.class);

    public static synchronized Typeface getTypeface(Context context, FontType fontType) {
        Typeface typeface = typefaces.get(fontType);
        if (typeface == null) {
            // The Context is used only here, for its AssetManager, and is not kept, so any Context
            // of the app will do.
            typeface = Typeface.createFromAsset(context.getAssets(), fontType.assetPath);
            typefaces.put(fontType, typeface);
        }
        return typeface;
    }
}
