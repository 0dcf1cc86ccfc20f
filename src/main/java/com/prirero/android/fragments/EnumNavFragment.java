/*
 * Adds no behaviour; the NavDoc type argument drives createNavFragment's conversion.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class EnumNavFragment extends NavFragment<NavDoc, Object> {
}
