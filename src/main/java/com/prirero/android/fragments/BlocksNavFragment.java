/*
 * Adds nothing to NavFragment; createNavFragment fills its navDoc as NavDoc.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class BlocksNavFragment extends NavFragment<NavDoc, Object> {
}
