package com.prirero.android.api;

import com.prirero.android.api.exceptions.DatabaseOperationException;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.File;
import java.io.IOException;

/**
 * A folder of JSON documents on the device, one file "id.json" per document.
 */
public class PrireRoDatabase {

    private final File folder;

    public PrireRoDatabase(File folder) {
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Reads the document with the given id.
     *
     * @throws DatabaseOperationException when it is missing or unreadable
     */
    public <T> T get(Class<T> type, String id) throws DatabaseOperationException {
        try {
            return ObjectMapperFactory.getObjectMapper().readValue(new File(folder, id + ".json"), type);
        } catch (IOException e) {
            throw new DatabaseOperationException("Cannot read document " + id, e);
        }
    }

    public void put(String id, Object document) throws DatabaseOperationException {
        try {
            folder.mkdirs();
            ObjectMapperFactory.getObjectMapper().writeValue(new File(folder, id + ".json"), document);
        } catch (IOException e) {
            throw new DatabaseOperationException("Cannot write document " + id, e);
        }
    }
}
