/*
 * Nav fragment whose doc type is plain NavDoc, with only inherited behaviour.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class BlocksListNavFragment extends NavFragment<NavDoc, Object> {
}
