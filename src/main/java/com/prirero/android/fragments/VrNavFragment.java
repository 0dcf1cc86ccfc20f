/*
 * NavFragment subclass with NavDoc as doc type and nothing more.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class VrNavFragment extends NavFragment<NavDoc, Object> {
}
