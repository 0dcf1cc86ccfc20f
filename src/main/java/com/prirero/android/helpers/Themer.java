package com.prirero.android.helpers;

import java.io.File;

/**
 * An event's theme: its fonts are the files "fonts/Regular.ttf" and "fonts/Bold.ttf" of its event
 * database.
 */
public class Themer {

    public enum ThemeFontSelector {
        Regular(400),
        Bold(700);

        private final int weight;

        ThemeFontSelector(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }
    }

    private final File folder;

    public Themer(File folder) {
        this.folder = folder;
    }

    public String getFontFilePath(ThemeFontSelector selector) {
        return new File(folder, "fonts/" + selector.name() + ".ttf").getPath();
    }
}
