/*
 * Inherits everything from NavFragment; its navDoc is converted to plain NavDoc.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class ConversationNavFragment extends NavFragment<NavDoc, Object> {
}
