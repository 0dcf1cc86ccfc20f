package com.prirero.android.helpers;

import com.prirero.android.PrireRoApplication;
import com.prirero.android.api.exceptions.DatabaseOperationException;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The app's translations: the shipped asset, replaced key by key by the cached translations
 * (document "i18n" of the app database) once they are loaded.
 */
public class TrHelper {

    public static final String I18N_ASSET = "i18n.json";
    public static final String I18N_CACHE_ID = "i18n";

    private static TrHelper instance;

    private Map<String, String> translations;

    public static synchronized TrHelper getInstance() {
        if (instance == null) {
            instance = new TrHelper();
        }
        return instance;
    }

    /**
     * The text for the key; an unknown key gives the key itself.
     */
    public synchronized String find(String key) {
        String text = getTranslations().get(key);
        return text == null ? key : text;
    }

    public synchronized void loadCachedTranslations() {
        try {
            getTranslations().putAll(PrireRoApplication.getInstance().getAppDatabase().get(Map.class, I18N_CACHE_ID));
        } catch (DatabaseOperationException e) {
            Timber.d(e, "No cached translations");
        }
    }

    private Map<String, String> getTranslations() {
        if (translations == null) {
            translations = new HashMap<>();
            try (InputStream in = PrireRoApplication.getInstance().getAssets().open(I18N_ASSET)) {
                translations.putAll(ObjectMapperFactory.getObjectMapper().readValue(in, Map.class));
            } catch (IOException e) {
                Timber.e(e, "Cannot read the translations");
            }
        }
        return translations;
    }
}
