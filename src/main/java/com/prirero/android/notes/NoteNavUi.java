/*
 * Same as NewMeetingNavUi: NavFragment typed with NavDoc and Object, adding nothing.
 */
package com.prirero.android.notes;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

public class NoteNavUi extends NavFragment<NavDoc, Object> {
}
