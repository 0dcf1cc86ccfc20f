/*
 * Nav fragment with NavDoc as its doc type, adding nothing to NavFragment.
 */
package com.prirero.android.camera;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

public class CameraNavUi extends NavFragment<NavDoc, Object> {
}
