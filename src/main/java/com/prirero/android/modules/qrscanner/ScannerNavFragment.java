/*
 * Runs a scan screen that hosts a camera child fragment and an animated scanning overlay, and
 * shows each scan result in a bottom sheet; when the nav doc carries the user's own QR, a two-page
 * pager also shows that QR. Each new code from the camera goes, with the nav doc's scan action
 * params, to an app script. A successful script result is converted to a ScanResult and shown in a
 * freshly created sheet, while a failure re-enables scanning. The fields skipScan, lastScannedCode
 * and scanResult are shared by the camera listener, the script callbacks and the lifecycle
 * methods, and they decide whether the camera's shouldScan check passes. Closing the sheet clears
 * that state and runs the optional dismiss script, whose result can open a new sheet. onPause
 * records the sheet state so the next sheet opens in the same state.
 */
package com.prirero.android.modules.qrscanner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.base.Strings;
import com.prirero.android.R;
import com.prirero.android.appscripts.core.AsExecutor;
import com.prirero.android.appscripts.core.AsExecutorFactory;
import com.prirero.android.appscripts.core.OnScriptExecutedCallBack;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.TrHelper;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.AppScripts;
import com.prirero.android.models.navdoc.ScannerNavDoc;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Acts as its own bottom sheet's callback target, receiving dismiss and back-press events from
 * each sheet it opens.
 */
public class ScannerNavFragment extends NavFragment<ScannerNavDoc, ScannerFragmentView> implements
        ScannerBottomSheet.BottomSheetCallbacks {

    /**
     * Translation keys passed to mTrHelper.find for the toolbar title and the two pager page
     * titles.
     */
    public static final String I18N_NAV_TITLE = "section_title.scan";
    public static final String I18N_MY_CODE = "scanner_nav.my_code";
    public static final String I18N_SCAN_CODE = "scanner_nav.scan_code";

    /**
     * Stays null until the posted addCameraFragment runs, so animation calls on the overlay are
     * guarded by a null check on it.
     */
    private ScannerCameraFragment cameraFragment;
    /**
     * Created once per fragment instance and returned by the pager as the scanner page, so the
     * same instance is reused across views.
     */
    private ScannerAnimationOverlayFragment scannerAnimationOverlayFragment =
        new ScannerAnimationOverlayFragment();
    /**
     * True while a scanned code is being processed or its result is on screen; shouldScan returns
     * false while it is set.
     */
    private boolean skipScan;

    private ScannerBottomSheet bottomSheet;
    /**
     * Holds the latest script result; when it is non-null, onResume reopens a sheet for it.
     */
    private ScanResult scanResult;
    /**
     * Starts true and is changed only by the pager's page listener; without a self QR, shouldScan
     * ignores it.
     */
    private boolean scannerOverlaid = true;

    /**
     * State handed to the next sheet: saved on pause, forced to expanded by an expandNav result,
     * and reset to collapsed on dismissal.
     */
    private int lastBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Duplicate guard for the last handled code, compared case-insensitively; it is cleared on
     * errors and on dismissal so the same code can be scanned again.
     */
    private AtomicReference<String> lastScannedCode = new AtomicReference<>();

    @Override
    protected void onReloadTriggered() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_scanner_nav);
        view = new ScannerFragmentView(this, navDoc, fragmentView);

        showOrHideViewPager();
        // Opens a sheet right away when the nav doc carries initial content to expand.
        showExpandedResultEventually();
        // add Camera Fragment on UI Thread.
        if (cameraFragment == null) {
            // Posting runs addCameraFragment after the current main-thread work finishes; the null
            // check stops a second camera from being added when the view is recreated.
            new Handler(Looper.getMainLooper()).post(this::addCameraFragment);
        }

        return view.getView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (scanResult != null) {
            // Keeps scanning off while the sheet for the existing result is shown again. A sheet
            // still open from before the pause is dismissed first, so only one stays.
            skipScan = true;
            dismissBottomSheet();
            openBottomSheet(scanResult);
            // The overlay is animated only once the camera fragment exists.
            if (cameraFragment != null) {
                scannerAnimationOverlayFragment.stopScanningAnimation();
            }
        } else {
            if (cameraFragment != null) {
                scannerAnimationOverlayFragment.startScanningAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The state is saved, and the animation stopped, only when a sheet with a behavior exists.
        if (bottomSheet != null && bottomSheet.getBottomSheetBehavior() != null) {
            lastBottomSheetState = bottomSheet.getBottomSheetBehavior().getState();
            if (cameraFragment != null) {
                scannerAnimationOverlayFragment.stopScanningAnimation();
            }
        }
    }

    private void addCameraFragment() {
        cameraFragment = new ScannerCameraFragment();
        // The commit is asynchronous, so the listener below is attached before the camera fragment
        // is actually added.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.cameraContainer, cameraFragment)
                .commit();

        cameraFragment.setListener(new ScannerCameraFragment.ScannerListener() {
            @Override
            public void onCodeScanned(String code) {
                // Null or empty codes are ignored, as is a repeat of the last code: after scanning
                // "ABC", a later "abc" is dropped because equalsIgnoreCase matches.
                if (!Strings.isNullOrEmpty(code)
                        && !code.equalsIgnoreCase(lastScannedCode.get())) {
                    // Set before the script starts so shouldScan rejects further frames while the
                    // script runs.
                    skipScan = true;
                    lastScannedCode.set(code);

                    scannerAnimationOverlayFragment.pauseScanningAnimation();

                    AsExecutor asExecutor = AsExecutorFactory.getAsExecutor();
                    AppScriptInfo appScriptInfo = navDoc.getActions().getScan();
                    try {
                        // Params are copied first and "data" is written last, so a param also
                        // named "data" is replaced by the scanned code.
                        Map<String, Object> data = new HashMap<>();
                        if (appScriptInfo.getParams() != null) {
                            data.putAll(appScriptInfo.getParams());
                        }
                        data.put("data", code);
                        asExecutor.runScript(
                            AppScripts.INSTANCE.getJsSourceCode(appScriptInfo.getJsPath()),
                            data,
                            appScriptInfo.getJsPath(),
                            new OnScriptExecutedCallBack() {
                                @Override
                                public void onSuccessResult(Object result) {
                                    // Stored in the field so that onResume can show this result
                                    // again after a pause.
                                    scanResult = ObjectMapperFactory
                                            .getObjectMapper()
                                            .convertValue(result, ScanResult.class);
                                    scannerAnimationOverlayFragment.stopScanningAnimation();
                                    // Any sheet already shown is dismissed first, so only the new
                                    // one stays on screen.
                                    dismissBottomSheet();
                                    openBottomSheet(scanResult);
                                }

                            @Override
                            public void onErrorResult(Throwable error) {
                                Timber.e("scanner_nav.scan result error: " + error);
                                scannerAnimationOverlayFragment.resumeScanningAnimation(true);
                                // Clearing the guard and skipScan lets the same code be scanned
                                // and retried.
                                lastScannedCode.set(null);
                                skipScan = false;
                            }
                        });
                    } catch (IOException e) {
                        Timber.e(e, "Scan AS exception");
                        scannerAnimationOverlayFragment.resumeScanningAnimation(true);
                        lastScannedCode.set(null);
                        skipScan = false;
                    }
                }
            }

            @Override
            public boolean shouldScan() {
                // Scanning runs only while no result is pending (skipScan false) and, with a self
                // QR, the QR page is not covering the scanner. Without one there is no pager.
                return !skipScan
                         && (!hasSelfQr() || !scannerOverlaid);
            }
        });
    }

    private boolean hasSelfQr() {
        // A null or empty QR string means there is no self QR, so no pager is shown.
        return !Strings.isNullOrEmpty(navDoc.getQr());
    }

    /***
     * Shows the bottom sheet for the given scan result.
     */
    private void openBottomSheet(ScanResult result) {
        // A new sheet is created for each result, replacing the reference, so dismissBottomSheet
        // reaches only the most recent one.
        bottomSheet = new ScannerBottomSheet();
        Bundle data = new Bundle();
        data.putSerializable(ScannerBottomSheet.EXTRA_SCAN_RESULT, result);
        // expandNav also writes the expanded state into lastBottomSheetState, so later sheets open
        // expanded until a dismissal resets it to collapsed.
        if (result.isExpandNav()) {
            lastBottomSheetState = BottomSheetBehavior.STATE_EXPANDED;
        }
        data.putInt(ScannerBottomSheet.EXTRA_STATE, lastBottomSheetState);
        data.putBoolean(ScannerBottomSheet.EXTRA_DISMISSABLE,
            result.isDismissable());
        bottomSheet.setArguments(data);
        bottomSheet.setTargetFragment(this, 0);
        // Shown through the activity's fragment manager rather than this fragment's child manager.
        bottomSheet.show(getPrireRoActivity().getSupportFragmentManager(), "ScannerDialogBottomSheet");
        // The listener is attached after show, which receives dismiss and back-press events for
        // this sheet.
        bottomSheet.setListener(this);
    }

    private void dismissBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    private void runBottomSheetDismissAppScript() {
        AsExecutor asExecutor = AsExecutorFactory.getAsExecutor();
        // With no dismiss action in the nav doc, nothing runs.
        AppScriptInfo appScriptInfo = navDoc.getActions().getDismiss();
        if (appScriptInfo == null) {
            return;
        }
        try {
            // Unlike the scan script, only the action's params are passed; no scanned code is
            // added.
            Map<String, Object> data = new HashMap<>();
            if (appScriptInfo.getParams() != null) {
                data.putAll(appScriptInfo.getParams());
            }
            asExecutor.runScript(
                    AppScripts.INSTANCE.getJsSourceCode(appScriptInfo.getJsPath()),
                    data,
                    appScriptInfo.getJsPath(),
                    new OnScriptExecutedCallBack() {
                    @Override
                    public void onSuccessResult(Object result) {
                        // A result from the dismiss script opens another sheet and is stored so
                        // onResume can reopen it.
                        scanResult = ObjectMapperFactory
                                .getObjectMapper()
                                .convertValue(result, ScanResult.class);
                        scannerAnimationOverlayFragment.stopScanningAnimation();
                        openBottomSheet(scanResult);
                    }

                    @Override
                    public void onErrorResult(Throwable error) {
                        Timber.e("Bottom sheet dismiss result error: " + error);
                        // Same recovery as a failed scan: the animation resumes and the duplicate
                        // guard and skipScan are cleared.
                        scannerAnimationOverlayFragment.resumeScanningAnimation(true);
                        lastScannedCode.set(null);
                        skipScan = false;
                    }
                });
        } catch (IOException e) {
            Timber.e(e, "Bottom sheet dismiss result exception");
            scannerAnimationOverlayFragment.resumeScanningAnimation(true);
            lastScannedCode.set(null);
            skipScan = false;
        }
    }

    private void showExpandedResultEventually() {
        HashMap<String, Object> initialContentToExpand = navDoc.getInitialContentToExpand();
        if (initialContentToExpand != null && !initialContentToExpand.isEmpty()) {
            // The converted initial content is shown but not stored in scanResult, so onResume
            // does not reopen it.
            openBottomSheet(ObjectMapperFactory
                    .getObjectMapper()
                    .convertValue(initialContentToExpand, ScanResult.class));
        }
    }

    private boolean isQrCodeFirst() {
        return navDoc.isQrCodeFirst();
    }

    @Override
    public void setTitle() {
        super.setTitle();
        // The title comes from the translated section title key.
        setTitle(mTrHelper.find(I18N_NAV_TITLE));
    }

    private void showOrHideViewPager() {
        if (hasSelfQr()) {
            // Example for the page listener: with QR first, position 0 gives (0 != 1) == true, so
            // overlaid; position 1 gives false == true, so not overlaid. With QR second the
            // results flip.
            view.showViewPager(
                    new ViewPagerAdapter(getChildFragmentManager()),
                    position -> {
                        // Overlaid while the QR page is selected: page 0 when QR comes first,
                        // else page 1.
                        scannerOverlaid = (position != ViewPagerAdapter.PAGE_EMPTY_FRAGMENT)
                                == isQrCodeFirst();
                        // The animation follows the overlay flag only once the camera fragment
                        // exists.
                        if (cameraFragment != null) {
                            if (scannerOverlaid) {
                                scannerAnimationOverlayFragment.stopScanningAnimation();
                            } else {
                                scannerAnimationOverlayFragment.startScanningAnimation();
                            }
                        }
                    });
        } else {
            // Without a self QR the pager stays hidden, and shouldScan ignores scannerOverlaid.
            view.hideViewPager();
        }
    }

    @Override
    public void onBottomSheetDismissed() {
        // Clears the result, the duplicate guard and skipScan so scanning restarts and onResume
        // reopens no sheet, and resets the next sheet to collapsed.
        scanResult = null;
        lastScannedCode.set(null);
        skipScan = false;
        lastBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;

        if (scannerAnimationOverlayFragment != null) {
            scannerAnimationOverlayFragment.startScanningAnimation();
        }

        /* Run AppScript with dismiss action of bottom sheet. */
        runBottomSheetDismissAppScript();
    }

    @Override
    public void onBottomSheetDestroyed() {

    }

    /**
     * A back press on a collapsed sheet closes it and forwards back to the activity; on any other
     * state it only collapses the sheet, so leaving from an expanded sheet takes two presses.
     */
    @Override
    public void onBottomSheetPressBack() {
        if (bottomSheet.getBottomSheetBehavior().getState()
                == BottomSheetBehavior.STATE_COLLAPSED) {
            dismissBottomSheet();
            getPrireRoActivity().onBackPressed();
        } else {
            bottomSheet.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Two-page adapter whose page order is chosen on each call from the nav doc's QR-first flag.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index of the second page; which fragment sits there depends on isQrCodeFirst.
         */
        static final int PAGE_EMPTY_FRAGMENT = 1;

        private static final int NUMBER_OF_VIEW_PAGER_ITEMS = 2;
        private ScannerQrFragment qrFragment;

        ViewPagerAdapter(@NonNull FragmentManager mgr) {
            super(mgr);

            // The QR page is built once per adapter, with the nav doc's QR data and avatar image
            // URL as arguments.
            qrFragment = new ScannerQrFragment();
            Bundle data = new Bundle();
            data.putString(ScannerQrFragment.EXTRA_QR_DATA, navDoc.getQr());
            data.putString(ScannerQrFragment.EXTRA_AVATAR_URL, navDoc.getQrImageUrl());
            qrFragment.setArguments(data);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Example: with QR first, page 0 is the QR fragment and page 1 the scanner
                    // overlay; otherwise the two swap.
                    return isQrCodeFirst()
                            ? qrFragment
                            : scannerAnimationOverlayFragment;
                case PAGE_EMPTY_FRAGMENT:
                    return isQrCodeFirst()
                            ? scannerAnimationOverlayFragment
                            : qrFragment;
                // getCount is 2, so the pager only asks for positions 0 and 1.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // Titles swap in step with getItem, so each page keeps the title that matches
                    // its content.
                    return isQrCodeFirst()
                            ? mTrHelper.find(I18N_MY_CODE)
                            : mTrHelper.find(I18N_SCAN_CODE);
                case PAGE_EMPTY_FRAGMENT:
                    return isQrCodeFirst()
                            ? mTrHelper.find(I18N_SCAN_CODE)
                            : mTrHelper.find(I18N_MY_CODE);
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, QR and scanner, whatever the order.
            return NUMBER_OF_VIEW_PAGER_ITEMS;
        }
    }
}
