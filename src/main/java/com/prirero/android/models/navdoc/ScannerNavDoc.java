/*
 * A nav document with the scanner screen's settings: the user's code and its image URL, the
 * qrCodeFirst flag, content to expand at start, and the scan and dismiss scripts. Fields it does
 * not declare still go to NavDoc's other fields.
 */
package com.prirero.android.models.navdoc;

import com.prirero.android.models.AppScriptInfo;

import java.util.HashMap;

public class ScannerNavDoc extends NavDoc {

    /**
     * The user's own code, shown on the "my code" page. None: no pager.
     */
    private String qr;
    private String qrImageUrl;
    private boolean qrCodeFirst;
    private HashMap<String, Object> initialContentToExpand;
    /**
     * Starts non-null, so getActions() works even when the doc has no actions; its scripts may
     * still be null.
     */
    private Actions actions = new Actions();

    public static class Actions {
        private AppScriptInfo scan;
        private AppScriptInfo dismiss;

        public AppScriptInfo getScan() {
            return scan;
        }

        public AppScriptInfo getDismiss() {
            return dismiss;
        }
    }

    public String getQr() {
        return qr;
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public boolean isQrCodeFirst() {
        return qrCodeFirst;
    }

    public HashMap<String, Object> getInitialContentToExpand() {
        return initialContentToExpand;
    }

    public Actions getActions() {
        return actions;
    }
}
