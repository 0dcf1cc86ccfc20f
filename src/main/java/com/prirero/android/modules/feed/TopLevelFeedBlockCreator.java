/*
 * Builds and fills a top-level feed block. createNewBlockView inflates the block layout and makes
 * the view holder by reflection; the setup methods then fill the holder's views from the block
 * content and data: title, video, text with its expand button, attachments, footer actions and
 * moderator toolbar. applyBottomPadding reads the footer's visibility, so it belongs after the
 * footer is set up.
 */
package com.prirero.android.modules.feed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.android.R;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.models.block.MultipleActionBlockData.BlockAction;
import com.prirero.android.modules.feed.data.TopicContent;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * A block of the feed's top level, drawn with layout block_feed_topic into a view holder of type VH.
 */
public abstract class TopLevelFeedBlockCreator<C extends TopicContent, VH extends FeedViewHolder> extends BlockCreator<C> {

    /**
     * Longer texts are cut to this length until the expand button is tapped.
     */
    public static final int COLLAPSED_TEXT_LENGTH = 300;

    protected VH viewHolder;

    @Override
    @SuppressWarnings("unchecked")
    public TopLevelFeedBlockCreator<C, VH> createNewBlockView(ViewGroup parent, int position) {
        blockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_feed_topic, parent, false);
        // Reads VH from the second type argument of the direct superclass, so only a subclass that
        // extends this class directly with concrete types works; otherwise the cast throws
        // ClassCastException. VH needs a public constructor taking a ViewGroup, or the reflective
        // call fails and is rethrown as IllegalStateException.
        Class<VH> holderClass = (Class<VH>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            viewHolder = holderClass.getConstructor(ViewGroup.class).newInstance(blockView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    protected void setupPaxNameAndFeedChannel(TextView titleView) {
        titleView.setText(getBlockContent().getTitleText());
    }

    protected void setupVideoView() {
        // Keeps the URL only for video content and null otherwise; the player view starts hidden
        // either way.
        viewHolder.videoUri = getBlockContent().isVideoContent() ? getBlockContent().getVideoUrl() : null;
        viewHolder.playerVideoView.setVisibility(View.GONE);
    }

    /**
     * Shows the text; a long one is cut, with the expand button, and its attachments stay hidden
     * until the button shows the whole text.
     */
    protected void placeText(String text, TextView textView, TextView expandButton, ViewGroup attachments, boolean showFullText) {
        // Example: a 450-character text with showFullText false is cut to its first 300 characters
        // plus "…", the expand button shows and the attachments hide; a null or 300-character text
        // is not cut.
        boolean collapsed = !showFullText && text != null && text.length() > COLLAPSED_TEXT_LENGTH;
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(collapsed ? text.substring(0, COLLAPSED_TEXT_LENGTH) + "…" : text);
        expandButton.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        attachments.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        expandButton.setOnClickListener(v -> {
            textView.setText(text);
            expandButton.setVisibility(View.GONE);
            // After expanding, the attachment area shows only if it holds views, so an empty one
            // stays hidden.
            attachments.setVisibility(attachments.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        });
    }

    protected void addAttachments(ViewGroup container, List<TopicContent.Attachment> attachments) {
        // Clears earlier views first, so a second call does not stack old attachments; each title
        // opens its URL through an ACTION_VIEW intent.
        container.removeAllViews();
        for (TopicContent.Attachment attachment : attachments) {
            TextView view = new TextView(container.getContext());
            view.setText(attachment.getTitle());
            view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()))));
            container.addView(view);
        }
        if (attachments.isEmpty()) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The footer holds the block's left and right actions; it is gone without any.
     */
    protected void setupFooter(MultipleActionBlockData<C> blockData, ViewGroup footer) {
        addActionViews(viewHolder.mLeftActions, blockData.getActions().getLeft());
        addActionViews(viewHolder.mRightActions, blockData.getActions().getRight());
        // Visibility is judged by the children of both action groups after addActionViews ran on
        // them, not by the list sizes.
        footer.setVisibility(viewHolder.mLeftActions.getChildCount() + viewHolder.mRightActions.getChildCount() > 0
                ? View.VISIBLE : View.GONE);
    }

    protected void setupModeratorToolbar(ViewGroup moderatorFooter, List<BlockAction> moderatorActions) {
        addActionViews(moderatorFooter, moderatorActions);
        moderatorFooter.setVisibility(moderatorActions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A block without footer gets the bottom padding.
     */
    protected void applyBottomPadding() {
        View content = viewHolder.blockContentView;
        // Keeps the left, top and right padding and asks the subclass for the bottom one, passing
        // true when the footer is not visible.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                getBottomPadding(viewHolder.llFooterBlock.getVisibility() != View.VISIBLE));
    }

    protected abstract int getBottomPadding(boolean showBottomPadding);
}
