package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts image files by their extension.
 */
public class ImageFileFilter implements FileFilter {
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * @param file the file about to be checked; accept reads the file it is given
     */
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
