/*
 * Maps each navigation string to the NavFragment subclass that renders that kind of screen.
 * fromString scans the constants in declaration order and returns the first one whose string
 * matches exactly, falling back to UNKNOWN. toString returns the same string, so every constant
 * round-trips through fromString(type.toString()), UNKNOWN included, since no other constant uses
 * the empty string.
 */
package com.prirero.android;

import com.prirero.android.camera.CameraNavUi;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.fragments.CarouselNavFragment;
import com.prirero.android.fragments.ConversationNavFragment;
import com.prirero.android.fragments.DocumentNavFragment;
import com.prirero.android.fragments.EnumNavFragment;
import com.prirero.android.fragments.ListNavFragment;
import com.prirero.android.fragments.LoadingFragment;
import com.prirero.android.fragments.MailNavFragment;
import com.prirero.android.fragments.MediaNavFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.NewMessageNavFragment;
import com.prirero.android.fragments.ScanNavFragment;
import com.prirero.android.fragments.SearchNavFragment;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.fragments.VoteCommentNavFragment;
import com.prirero.android.fragments.VrNavFragment;
import com.prirero.android.fragments.WebViewNavFragment;
import com.prirero.android.fragments.agenda.AgendaNavFragment;
import com.prirero.android.modules.meeting.NewMeetingNavUi;
import com.prirero.android.modules.qrscanner.ScannerNavFragment;
import com.prirero.android.notes.NoteNavUi;

/**
 * Each navString is distinct, so declaration order only decides which constant is found first, not
 * which one is chosen.
 */
public enum NavFragmentType {
    EnumNav("enum_nav", EnumNavFragment.class),
    BlocksNav("blocks_nav", BlocksNavFragment.class),
    BetterBlocksNav("blocks_list_nav", BlocksListNavFragment.class),
    CameraNav("camera_nav", CameraNavUi.class),
    ConversationNav("conversation_nav", ConversationNavFragment.class),
    CarouselNav("carousel_nav", CarouselNavFragment.class),
    ListNav("list_nav", ListNavFragment.class),
    MailNav("mail_nav", MailNavFragment.class),
    NoteNav("note_nav", NoteNavUi.class),
    NewMessageNav("newmessage_nav", NewMessageNavFragment.class),
    NewMeetingNav("newmeeting_nav", NewMeetingNavUi.class),
    SearchNav("search_nav", SearchNavFragment.class),
    ScanNav("scan_nav", ScanNavFragment.class),
    ScannerNav("scanner_nav", ScannerNavFragment.class),
    SessionsNav("sessionslist_nav", SessionsNavFragment.class),
    AgendaNav("agenda_nav", AgendaNavFragment.class),
    WebViewNav("webview_nav", WebViewNavFragment.class),
    VoteCommentNav("votecomment_nav", VoteCommentNavFragment.class),
    VrNav("vr_nav", VrNavFragment.class),
    DocumentNav("document_nav", DocumentNavFragment.class),
    MediaNav("media_nav", MediaNavFragment.class),
    LoadingNav("downloading_nav", LoadingFragment.class),
    /**
     * Sentinel for unmatched input: its class is null, so callers of getFragmentClass must check
     * for it before instantiating.
     */
    UNKNOWN("", null);

    protected String navString;
    protected Class<? extends NavFragment> fragmentClass;

    /**
     * The class argument is bounded to NavFragment subclasses, so only fragment types can be
     * registered here.
     */
    private NavFragmentType(String navString, Class<? extends NavFragment> fragmentClass) {
        this.navString = navString;
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends NavFragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getNavString() {
        return navString;
    }

    /**
     * Matching is exact and case-sensitive; for example "Enum_Nav" yields UNKNOWN, not EnumNav. A
     * null argument matches nothing, because equals(null) is false, and also yields UNKNOWN.
     */
    public static NavFragmentType fromString(String navString) {

        for (NavFragmentType type : values()) {
            if (type.getNavString().equals(navString)) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Returns the nav string rather than the constant name, so valueOf(toString()) does not work;
     * use fromString instead.
     */
    @Override
    public String toString() {
        return navString;
    }
}
