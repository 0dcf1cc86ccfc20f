/*
 * Shows the active event's start nav full-screen. It picks the first event from the user's me
 * document when none is active. It loads document "home-launcher" from that event's database,
 * records it in the application's nav map, and puts the NavFragment for it in the content area. A
 * missing me document or an event list with no entries leaves the activity with no content. A
 * missing start nav is only logged.
 */
package com.prirero.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prirero.android.api.exceptions.DatabaseOperationException;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.MeDoc;
import com.prirero.android.models.PrireRoEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.Map;

import timber.log.Timber;

/**
 * Shows the start nav ("home-launcher") of the active event. When no event is active, the first
 * event of the user's me document becomes active.
 */
public class PrireRoActivity extends AppCompatActivity {

    public static final String START_NAV_ID = "home-launcher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrireRoApplication app = PrireRoApplication.getInstance();
        PrireRoEvent event = app.getActiveEvent();
        if (event == null) {
            // blockingGet reads the me document synchronously on the main thread. MeDoc.get yields
            // an empty MeDoc when the document is missing, so findFirst then gives null.
            event = MeDoc.get().blockingGet().getEvents().values().stream().findFirst().orElse(null);
            if (event == null) {
                return;
            }
            app.setActiveEvent(event);
        }
        try {
            // Throws DatabaseOperationException when the event folder has no readable
            // home-launcher.json.
            Map<String, Object> startNav = event.getEventDatabase().get(Map.class, START_NAV_ID);
            app.getAllNavs().put(START_NAV_ID, startNav);
            NavDoc navDoc = ObjectMapperFactory.getObjectMapper().convertValue(startNav, NavDoc.class);
            // An unknown nav string makes createNavFragment throw IllegalStateException, which is
            // not caught here.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, NavFragment.createNavFragment(navDoc))
                    .commit();
        } catch (DatabaseOperationException e) {
            Timber.e(e, "No start nav in event %s", event.getEventId());
        }
    }
}
