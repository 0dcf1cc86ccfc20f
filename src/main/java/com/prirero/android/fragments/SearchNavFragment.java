/*
 * Nav fragment with a NavDoc doc type and no own members.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class SearchNavFragment extends NavFragment<NavDoc, Object> {
}
