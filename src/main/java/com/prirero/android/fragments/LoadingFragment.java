/*
 * A NavFragment with NavDoc as doc type and no behaviour of its own.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class LoadingFragment extends NavFragment<NavDoc, Object> {
}
