/*
 * Nav fragment on NavDoc, with no behaviour beyond NavFragment.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class NewMessageNavFragment extends NavFragment<NavDoc, Object> {
}
