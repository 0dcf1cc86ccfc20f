/*
 * NavFragment used as is, typed with NavDoc and Object; nothing added.
 */
package com.prirero.android.modules.meeting;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

public class NewMeetingNavUi extends NavFragment<NavDoc, Object> {
}
