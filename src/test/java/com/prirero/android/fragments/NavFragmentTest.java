/*
 * Turns maps into a NavDoc through the app's shared mapper. It then checks that
 * NavFragment.createNavFragment picks the fragment from the "nav" value. scanner_nav gives a
 * ScannerNavFragment whose doc keeps the id, qr and scan action. An unknown value throws
 * IllegalStateException.
 */
package com.prirero.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.prirero.android.AppTest;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.models.navdoc.ScannerNavDoc;
import com.prirero.android.modules.qrscanner.ScannerNavFragment;
import com.prirero.android.utils.ObjectMapperFactory;

import org.junit.Test;

import java.util.Map;

public class NavFragmentTest extends AppTest {

    private static NavDoc doc(Map<String, Object> map) {
        // convertValue applies the same field-based, unknown-ignoring settings as reading JSON.
        return ObjectMapperFactory.getObjectMapper().convertValue(map, NavDoc.class);
    }

    @Test
    public void scannerNavBecomesScannerFragmentHoldingTheWholeDoc() {
        NavFragment fragment = NavFragment.createNavFragment(doc(Map.of("_id", "n1", "nav", "scanner_nav", "qr", "ME-1",
                "actions", Map.of("scan", Map.of("jsPath", "scan.js", "params", Map.of("k", "v"))))));

        assertTrue(fragment instanceof ScannerNavFragment);
        // The test relies on the mapper producing the ScannerNavDoc subtype for nav scanner_nav,
        // or this cast fails.
        ScannerNavDoc navDoc = (ScannerNavDoc) fragment.navDoc;
        assertEquals("n1", navDoc.getId());
        assertEquals("ME-1", navDoc.getQr());
        assertEquals("scan.js", navDoc.getActions().getScan().getJsPath());
        assertEquals(Map.of("k", "v"), navDoc.getActions().getScan().getParams());
    }

    @Test
    public void unknownNavThrows() {
        assertThrows(IllegalStateException.class, () -> NavFragment.createNavFragment(doc(Map.of("nav", "nope_nav"))));
    }
}
