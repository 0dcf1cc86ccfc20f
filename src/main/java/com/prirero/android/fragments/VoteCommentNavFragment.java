/*
 * Nav fragment typed on NavDoc, relying wholly on NavFragment.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class VoteCommentNavFragment extends NavFragment<NavDoc, Object> {
}
