package com.prirero.android.tasks;

import android.content.Intent;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.PrireRoApplication;
import com.prirero.android.concurrent.AsyncTask;
import com.prirero.android.models.MeDoc;
import com.prirero.android.models.PrireRoEvent;

import java.io.File;

import timber.log.Timber;

/**
 * Removes an event from the device: its event database and its entry in the me document. The
 * result tells whether it was the active event.
 */
public class RemoveEventTask extends AsyncTask<PrireRoEvent, Void, Boolean> {

    @Override
    protected Boolean doInBackground(PrireRoEvent... events) throws Exception {
        PrireRoApplication app = PrireRoApplication.getInstance();
        PrireRoEvent event = events[0];
        deleteAll(event.getEventDatabase().getFolder());
        MeDoc meDoc = MeDoc.get().blockingGet();
        meDoc.getEvents().remove(event.getEventId());
        app.getAppDatabase().put(MeDoc.ID, meDoc);
        PrireRoEvent activeEvent = app.getActiveEvent();
        return activeEvent != null && activeEvent.getEventId().equals(event.getEventId());
    }

    @Override
    protected void onSuccess(Boolean removingActiveEvent) {
    }

    @Override
    protected void onError(Throwable th) {
        Timber.e(th, "Cannot remove the event");
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * When the active event went, no event is active and the app starts again with the next one.
     */
    public static class RemoveEventAndResetUiTask extends RemoveEventTask {

        @Override
        protected void onSuccess(Boolean removingActiveEvent) {
            if (removingActiveEvent) {
                PrireRoApplication app = PrireRoApplication.getInstance();
                app.setActiveEvent(null);
                app.startActivity(new Intent(app, PrireRoActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
    }
}
