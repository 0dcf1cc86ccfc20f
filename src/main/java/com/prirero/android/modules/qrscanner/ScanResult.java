package com.prirero.android.modules.qrscanner;

import com.prirero.android.models.block.BlockInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The result of a scan script: a header block and, optionally, a basic nav (with its "_id") shown
 * when the sheet expands.
 */
public class ScanResult implements Serializable {

    private HashMap<String, Object> nav;
    private boolean expandNav;
    private boolean dismissable = true;
    private BlockInfo headerCardBlock;

    public HashMap<String, Object> getNav() {
        return nav;
    }

    public boolean isExpandNav() {
        return expandNav;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public BlockInfo getHeaderCardBlock() {
        return headerCardBlock;
    }
}
