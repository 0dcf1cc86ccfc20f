/*
 * Adds nothing to NavFragment; its navDoc stays a plain NavDoc.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class SessionsNavFragment extends NavFragment<NavDoc, Object> {
}
