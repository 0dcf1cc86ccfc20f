/*
 * Posts the branding code and app version to the identity server's activation info path. On
 * success it stores the parsed info as document activation_info and merges cached translations
 * into TrHelper. The fallback skips the network, merges translations and returns that stored
 * document, or a default ActivationInfo when none is stored. Every database access goes through
 * the PrireRoApplication instance, which must already exist.
 */
package com.prirero.android.helpers;

import com.prirero.android.BuildConfig;
import com.prirero.android.PrireRoApplication;
import com.prirero.android.api.PrireRoDatabase;
import com.prirero.android.api.RemoteUrlLoader;
import com.prirero.android.api.exceptions.DatabaseOperationException;
import com.prirero.android.models.ActivationInfo;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Activation info from the identity server, whose address is the setting "idsServerUrl" (document
 * "settings" of the app database), else BuildConfig.IDS_SERVER_URL. The last info loaded is kept
 * in the app database.
 */
public final class ActivationHelper {

    public static final String SETTINGS_ID = "settings";
    public static final String ACTIVATION_INFO_ID = "activation_info";
    public static final String ACTIVATION_INFO_PATH = "/activation/info";

    private ActivationHelper() {
    }

    public static ActivationInfo loadActivationInfoWithCachedi18n() throws IOException, DatabaseOperationException {
        // Body sent as JSON, for example {"branding_code":"B","app_version":"1.0"}.
        Map<String, String> params = new HashMap<>();
        params.put("branding_code", BuildConfig.BRANDING_CODE);
        params.put("app_version", AppHelper.getAppVersion());
        // try-with-resources closes the response, including RemoteUrlLoader's synthetic 503.
        try (Response response = new RemoteUrlLoader(getIdsServerUrl() + ACTIVATION_INFO_PATH).post(params)) {
            if (!response.isSuccessful()) {
                // Any non-2xx response becomes an IOException, so a network failure arrives as,
                // for example, "Activation info: 503 timeout".
                throw new IOException("Activation info: " + response.code() + " " + response.message());
            }
            // A malformed body makes Jackson throw before anything is cached.
            ActivationInfo info = ObjectMapperFactory.getObjectMapper().readValue(response.body().bytes(), ActivationInfo.class);
            // Saved before translations are loaded; a write failure throws
            // DatabaseOperationException and returns no info.
            getAppDatabase().put(ACTIVATION_INFO_ID, info);
            // Only merges the translations already cached; nothing new is fetched here.
            TrHelper.getInstance().loadCachedTranslations();
            return info;
        }
    }

    /**
     * Without network: the last info loaded, else the default.
     */
    public static ActivationInfo getLoginConfigurationFallbackWithCachedi18n() {
        // Translations are merged even when no cached info exists.
        TrHelper.getInstance().loadCachedTranslations();
        try {
            return getAppDatabase().get(ActivationInfo.class, ACTIVATION_INFO_ID);
        } catch (DatabaseOperationException e) {
            // A default ActivationInfo has both flags false and a null public app url.
            return new ActivationInfo();
        }
    }

    private static String getIdsServerUrl() {
        try {
            // A missing or unreadable settings document throws and falls through; a missing or
            // null key gives null.
            Object url = getAppDatabase().get(Map.class, SETTINGS_ID).get("idsServerUrl");
            if (url != null) {
                return url.toString();
            }
        } catch (DatabaseOperationException e) {
            // No settings: the built-in address.
        }
        return BuildConfig.IDS_SERVER_URL;
    }

    private static PrireRoDatabase getAppDatabase() {
        return PrireRoApplication.getInstance().getAppDatabase();
    }
}
