/*
 * Declares NavDoc as doc type and inherits everything else from NavFragment.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class ScanNavFragment extends NavFragment<NavDoc, Object> {
}
