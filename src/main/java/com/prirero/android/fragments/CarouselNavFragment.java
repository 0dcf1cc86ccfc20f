/*
 * Nav fragment using NavDoc as its doc type and NavFragment's behaviour unchanged.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class CarouselNavFragment extends NavFragment<NavDoc, Object> {
}
