/*
 * Maps font names to typeface files in the app's assets and builds each Typeface only when first
 * asked for, caching it per provider. The constructor fills the name-to-file table and copies its
 * keys into the list that getFontNames hands out. getTypeface checks the name against that table,
 * reads the asset on the first request and returns the cached object afterwards. For example, the
 * first getTypeface("font_05") reads font_05.ttf and stores it, and a second call returns the same
 * Typeface without touching the assets.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

  private static final String DEFAULT_FONT_NAME = "Helvetica";

  private final Resources resources;
  /**
   * Cache of created typefaces keyed by font name; empty until getTypeface is first asked for a
   * known name.
   */
  private final Map<String, Typeface> typefaces;
  /**
   * Holds 34 names, font_01 to font_35 with no font_13, so getTypeface("font_13") falls back to
   * the system default.
   */
  private final Map<String, String> fontNameToTypefaceFile;
  private final List<String> fontNames;

  public FontProvider(Resources resources) {
    this.resources = resources;
    typefaces = new HashMap<String, Typeface>();
    fontNameToTypefaceFile = new HashMap<String, String>();

    fontNameToTypefaceFile.put("font_01", "font_01.ttf");
    fontNameToTypefaceFile.put("font_02", "font_02.ttf");
    fontNameToTypefaceFile.put("font_03", "font_03.ttf");
    fontNameToTypefaceFile.put("font_04", "font_04.ttf");
    fontNameToTypefaceFile.put("font_05", "font_05.ttf");
    fontNameToTypefaceFile.put("font_06", "font_06.ttf");
    fontNameToTypefaceFile.put("font_07", "font_07.ttf");
    fontNameToTypefaceFile.put("font_08", "font_08.ttf");
    fontNameToTypefaceFile.put("font_09", "font_09.ttf");
    fontNameToTypefaceFile.put("font_10", "font_10.ttf");
    fontNameToTypefaceFile.put("font_11", "font_11.ttf");
    fontNameToTypefaceFile.put("font_12", "font_12.ttf");
    fontNameToTypefaceFile.put("font_14", "font_14.ttf");
    fontNameToTypefaceFile.put("font_15", "font_15.ttf");
    fontNameToTypefaceFile.put("font_16", "font_16.ttf");
    fontNameToTypefaceFile.put("font_17", "font_17.ttf");
    fontNameToTypefaceFile.put("font_18", "font_18.ttf");
    fontNameToTypefaceFile.put("font_19", "font_19.ttf");
    fontNameToTypefaceFile.put("font_20", "font_20.ttf");
    fontNameToTypefaceFile.put("font_21", "font_21.ttf");
    fontNameToTypefaceFile.put("font_22", "font_22.ttf");
    fontNameToTypefaceFile.put("font_23", "font_23.ttf");
    fontNameToTypefaceFile.put("font_24", "font_24.ttf");
    fontNameToTypefaceFile.put("font_25", "font_25.ttf");
    fontNameToTypefaceFile.put("font_26", "font_26.ttf");
    fontNameToTypefaceFile.put("font_27", "font_27.ttf");
    fontNameToTypefaceFile.put("font_28", "font_28.ttf");
    fontNameToTypefaceFile.put("font_29", "font_29.ttf");
    fontNameToTypefaceFile.put("font_30", "font_30.ttf");
    fontNameToTypefaceFile.put("font_31", "font_31.ttf");
    fontNameToTypefaceFile.put("font_32", "font_32.ttf");
    fontNameToTypefaceFile.put("font_33", "font_33.ttf");
    fontNameToTypefaceFile.put("font_34", "font_34.ttf");
    fontNameToTypefaceFile.put("font_35", "font_35.ttf");

    // HashMap key order is unspecified, so this list need not follow the numbering; it is built
    // once here, and getFontNames returns this same list, so a caller's edits change it for every
    // later caller.
    fontNames = new ArrayList<String>(fontNameToTypefaceFile.keySet());
  }

  public String getDefaultFontName() {
    return DEFAULT_FONT_NAME;
  }

  public List<String> getFontNames() {
    return fontNames;
  }

  public Typeface getTypeface(String fontName) {
    // Null or empty names, and names with no asset (such as the Helvetica that getDefaultFontName
    // reports), get the system default.
    if (TextUtils.isEmpty(fontName) || !fontNameToTypefaceFile.containsKey(fontName)) {
      return Typeface.DEFAULT;
    }
    // If the asset can't be read, createFromAsset throws and nothing is cached, so the next call
    // for that name tries again.
    if (typefaces.get(fontName) == null) {
      typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(),
          fontNameToTypefaceFile.get(fontName)));
    }
    return typefaces.get(fontName);
  }
}
