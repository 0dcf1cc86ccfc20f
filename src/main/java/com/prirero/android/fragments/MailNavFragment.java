/*
 * Inherits all from NavFragment; createNavFragment converts its doc to NavDoc.
 */
package com.prirero.android.fragments;

import com.prirero.android.models.navdoc.NavDoc;

public class MailNavFragment extends NavFragment<NavDoc, Object> {
}
