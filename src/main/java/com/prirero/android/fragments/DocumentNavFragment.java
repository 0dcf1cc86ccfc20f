/*
 * Nav fragment declaring NavDoc as doc type, with no members of its own.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class DocumentNavFragment extends NavFragment<NavDoc, Object> {
}
