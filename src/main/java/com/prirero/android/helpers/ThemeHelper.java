package com.prirero.android.helpers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.prirero.android.PrireRoApplication;
import com.prirero.android.models.PrireRoEvent;

import java.io.File;

public class ThemeHelper {

    private static ThemeHelper instance;

    public static synchronized ThemeHelper getInstance() {
        if (instance == null) {
            instance = new ThemeHelper();
        }
        return instance;
    }

    /**
     * A colour string such as "#RRGGBB" or "#AARRGGBB"; one that is no colour gives black.
     */
    public int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /**
     * The theme of the active event.
     */
    public Themer getEventTheme() {
        PrireRoEvent event = PrireRoApplication.getInstance().getActiveEvent();
        return new Themer(event != null ? event.getEventDatabase().getFolder() : PrireRoApplication.getInstance().getFilesDir());
    }

    /**
     * Sets the font file's typeface (the default one when the file is missing) at the weight.
     */
    public void setFont(String fontFilePath, int weight, TextView textView) {
        Typeface typeface = new File(fontFilePath).isFile() ? Typeface.createFromFile(fontFilePath) : Typeface.DEFAULT;
        textView.setTypeface(Typeface.create(typeface, weight, false));
    }
}
