/*
 * Agenda package nav fragment, typed on NavDoc, adding no members.
 */
package com.prirero.android.fragments.agenda;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

public class AgendaNavFragment extends NavFragment<NavDoc, Object> {
}
