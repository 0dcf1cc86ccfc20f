package com.prirero.android.modules.qrscanner;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prirero.android.R;
import com.prirero.android.PrireRoApplication;
import com.prirero.android.api.PrireRoDatabase;
import com.prirero.android.api.exceptions.DatabaseOperationException;
import com.prirero.android.concurrent.AsyncTask;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.TrHelper;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Bottom Sheet to show when a PrireRo Code is Scanned. It shows a header block, that points out to a nav. (When no nav
 * it's not clickable)
 */

public class ScannerBottomSheet extends BottomSheetDialogFragment {


    //region EXTRAS
    public static final String EXTRA_STATE = "ScannerBottomSheet#State";
    /**
     * Serializable ScanResult. The show listener reads it without a null check, so it must be
     * supplied.
     */
    public static final String EXTRA_SCAN_RESULT = "ScannerBottomSheet#ScanResult";
    /**
     * Whether the sheet may be hidden. Defaults to true when absent.
     */
    public static final String EXTRA_DISMISSABLE = "ScannerBottomSheet#Dismissable";
    //endregion

    //region INTERFACES
    public interface BottomSheetCallbacks{
        void onBottomSheetPressBack();
        void onBottomSheetDismissed();
        void onBottomSheetDestroyed();
    }
    //endregion

    //region LAYOUT COMPONENTS
    FrameLayout navLayout;
    FrameLayout headerLayout;
    private ImageButton closeSheetButton;
    //endregion

    //region VARIABLES
    BottomSheetCallbacks listener;
    /**
     * Assigned only in the show listener; null until the dialog is shown.
     */
    BottomSheetBehavior bottomSheetBehavior;
    private ScanResult scanResult;
    //endregion

    //region VIEW LIFECYCLE

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press never dismisses the dialog directly. It is forwarded to the listener, and
        // without a listener it does nothing.
        Dialog dialog = new BottomSheetDialog(getActivity(),getTheme()){
            @Override
            public void onBackPressed() {
                // Manually manage back press from the bottom sheet
                if(listener != null){
                    listener.onBottomSheetPressBack();
                }
            }
        };

        if(dialog.getWindow() != null) {
            // Removes the dim so content behind the sheet stays fully visible.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(getArguments() != null && getArguments().getSerializable(EXTRA_SCAN_RESULT) != null) {
            scanResult = (ScanResult) getArguments().getSerializable(EXTRA_SCAN_RESULT);
        }

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.bottom_sheet_scanner, container, true);

        headerLayout = view.findViewById(R.id.header);
        navLayout = view.findViewById(R.id.nav);
        closeSheetButton = view.findViewById(R.id.closeSheetButton);

        // DialogFragment creates the dialog before onCreateView, so getDialog() is non-null inside
        // initListeners.
        initListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        // The listener is notified before the fragment's own teardown.
        if(listener != null){
            listener.onBottomSheetDestroyed();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Called after super.onStart so the dialog has been shown and its window views exist.
        super.onStart();
        // disable dismiss on touch outside the bottom sheet
        disableDismissWhenTouchOutside();
    }

    //endregion

    //region INSTANCE METHODS

    /**
     * Disables dismissing the bottom sheet when the dimmed area is touched
     */
    private void disableDismissWhenTouchOutside() {
        // Clearing the click listener on the material touch_outside view means taps outside the
        // sheet no longer cancel it.
        getDialog().getWindow().getDecorView().findViewById(R.id.touch_outside).setOnClickListener(null);
    }

    /**
     * Displays the nav contained on the result, creating a navFragment and adding to the view. It also set the title if this dialog
     * has a target fragment.
     *
     * @param navMap Map containing the attributes of the nav to show, including id.
     */
    private void displayNav(Map<String, Object> navMap){
        try{
            // Conversion failures fall through to the outer catch and are only logged.
            NavDoc navToDisplay = ObjectMapperFactory.getObjectMapper().convertValue(navMap, NavDoc.class);

            // The title is overridden only when this sheet has a target fragment.
            if(getTargetFragment() != null){
                navToDisplay.setTitle(TrHelper.getInstance().find(ScannerNavFragment.I18N_NAV_TITLE));
            }

            NavFragment navFragment;
            try {
                // If creation fails with IllegalStateException, the nav is silently not shown.
                navFragment = NavFragment.createNavFragment(navToDisplay);
            } catch (IllegalStateException e){
                // If the nav fragment can't be created just skip adding to the view
                return;
            }

            getChildFragmentManager().beginTransaction().add(R.id.nav, navFragment).commit();

        } catch (Exception e){
            Timber.e("Exception while adding nav to Scanner Bottom Sheet: " + e);
        }
    }

    private boolean resultHasNav() {
        return scanResult.getNav() != null;
    }
    //endregion

    //region HELPER METHODS

    /**
     * Inits button's clickListeners
     */
    private void initButtonListener() {
        closeSheetButton.setOnClickListener(v -> {
            // Close collapses an expanded sheet. From collapsed it hides the sheet when hideable,
            // otherwise it acts like back. Dragging, settling and half-expanded taps are ignored.
            // bottomSheetBehavior must already be set by the show listener.
            switch (bottomSheetBehavior.getState()){
                case BottomSheetBehavior.STATE_EXPANDED:
                    // When user clicks close we want to minimize the scanner sheet
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    if (bottomSheetBehavior.isHideable()) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    } else {
                        // A listener must be set when the sheet is not hideable.
                        listener.onBottomSheetPressBack();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Inits the listener that is triggered when the dialog's view is shown. On this callback, we will
     * create and show the header view and set the listeners, and set the sheet's peek height to the header's height.
     */
    private void initDialogListener() {
        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            // The standard container id that BottomSheetDialog wraps its content in.
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            // Add our Header to the dialog's body
            BlockCreator blockCreator = scanResult.getHeaderCardBlock()
                    .getNewBlockCreator()
                    .createNewBlockView(headerLayout, 1).registerReloadTriggers();

            // Setup and theming run only after the lazy data has loaded, in that order.
            blockCreator.loadLazyBlockData(() -> blockCreator.setupBlockView().themeBlockView());

            View blockView = blockCreator.getBlockView();
            blockView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Ignores passes with zero height or an unchanged height. The listener is then
                    // removed, so the peek height is set once from the first real measurement.
                    if (v.getHeight() == 0 || v.getHeight() == oldBottom - oldTop) {
                        return;
                    }

                    blockView.removeOnLayoutChangeListener(this);

                    // Header block is shown and measured, we set the peek height of the sheet to the header block's height
                    bottomSheetBehavior.setPeekHeight(v.getHeight());
                    // State and hideability are applied only after the peak height is known, so
                    // the initial collapsed state shows the whole header. Defaults are collapsed
                    // and hideable.
                    bottomSheetBehavior.setState(getArguments().getInt(EXTRA_STATE, BottomSheetBehavior.STATE_COLLAPSED));
                    bottomSheetBehavior.setHideable(getArguments().getBoolean(EXTRA_DISMISSABLE, true));
                }
            });

            headerLayout.addView(blockView);

            // Without a nav no sheet callback is installed, so hiding the sheet neither notifies
            // the listener nor dismisses the fragment.
            if(resultHasNav()){
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // Cross-fades header and nav. For example, slideOffset 0.25 gives header
                        // alpha 0.75 and nav alpha 0.25.
                        headerLayout.setAlpha(1 - slideOffset);
                        navLayout.setAlpha(slideOffset);
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState){
                            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                headerLayout.setAlpha(1);
                                navLayout.setAlpha(0);
                                // bringToFront puts the visible layer on top so it receives the
                                // touches.
                                headerLayout.bringToFront();
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                navLayout.bringToFront();
                                headerLayout.setAlpha(0);
                                navLayout.setAlpha(1);
                                break;
                            case BottomSheetBehavior.STATE_DRAGGING:
                                break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                break;
                            case BottomSheetBehavior.STATE_HIDDEN:
                                // listener must be non-null here. dismiss follows the
                                // notification.
                                listener.onBottomSheetDismissed();
                                dismiss();
                                break;
                        }
                    }
                });

                // The nav is loaded only after the callback that fades it in is in place.
                loadNav(scanResult.getNav());
            }
        });
    }

    /**
     * Inits listener in order to make the header work as a trigger for the nav. This means, when the header is clicked
     * we expose the nav.
     */
    private void initHeaderListener() {
        headerLayout.setOnClickListener(v -> {
            if (bottomSheetBehavior != null && resultHasNav()) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    private void initListeners(){
        initHeaderListener();
        initButtonListener();
        initDialogListener();
    }

    /**
     * Loads the nav with id passed as argument.
     * As a Scan result has only basic nav info we load the full nav here.
     */
    private void loadNav(final HashMap<String,Object> navDoc){

        // Navs already in memory are used without a database read. A shallow copy is passed on,
        // not the shared map.
        Map<String, Map<String, Object>> navigationDocuments = PrireRoApplication.getInstance().getAllNavs();
        // The scan's basic nav must carry its id as a String under "_id".
        final String navId = (String) navDoc.get("_id");

        if (navigationDocuments.containsKey(navId)) {
            Map<String, Object> fullNavMap = navigationDocuments.get(navId);
            Map<String, Object> navLoadedFromMemory = new HashMap();
            navLoadedFromMemory.putAll(fullNavMap);

            displayNav(navLoadedFromMemory);
            return;
        }

        new AsyncTask<Void, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(Void... params) throws Exception {

                PrireRoDatabase eventDatabase = PrireRoApplication.getInstance().getActiveEvent().getEventDatabase();

                Map<String, Object> navMap = new HashMap<>();
                try {
                    // If the read fails, navMap stays empty and only the scan's basic fields are
                    // displayed.
                    navMap = eventDatabase.get(Map.class, navId);
                } catch (DatabaseOperationException dbExc) {
                    Timber.w(dbExc, "DatabaseOperationException during loading of home-launcher");
                }
                // Fields from the scan overwrite database fields that have the same key.
                navMap.putAll(navDoc);

                return navMap;
            }

            @Override
            protected void onSuccess(Map<String, Object> result) {
                displayNav(result);
            }

            @Override
            protected void onError(Throwable th) {
                // Errors are ignored, the nav is just not shown
            }

        }.execute();
    }

    //endregion

    //region GETTERS
    public BottomSheetBehavior getBottomSheetBehavior(){
        return bottomSheetBehavior;
    }
    //endregion

    //region SETTERS
    public void setListener(BottomSheetCallbacks listener) {
        this.listener = listener;
    }
    //endregion
}
