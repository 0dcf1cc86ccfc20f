/*
 * Nav fragment with plain NavDoc and all behaviour inherited from NavFragment.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class ListNavFragment extends NavFragment<NavDoc, Object> {
}
