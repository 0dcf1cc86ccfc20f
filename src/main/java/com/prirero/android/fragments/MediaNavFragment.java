/*
 * Nav fragment typed on NavDoc, adding no fields or methods.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class MediaNavFragment extends NavFragment<NavDoc, Object> {
}
