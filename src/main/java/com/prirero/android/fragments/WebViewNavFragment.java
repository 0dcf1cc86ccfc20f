/*
 * Nav fragment whose navDoc is NavDoc, with all behaviour inherited.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class WebViewNavFragment extends NavFragment<NavDoc, Object> {
}
