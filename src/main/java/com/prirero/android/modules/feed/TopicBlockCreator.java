/*
 * Builds and themes the feed block for a topic. setupBlockView fills title, time, description with
 * its expand button, image or video, attachments, contextual menu, footer and moderator toolbar
 * from the block content and the embedded action data. themeBlockView then sets fonts and applies
 * colors read from the block's theme map. Background falls back to white when its key is missing
 * or empty, and icon tint is skipped entirely without an icon color. The coloring helpers walk the
 * view tree recursively.
 */
package com.prirero.android.modules.feed;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.prirero.android.R;
import com.prirero.android.helpers.FeedHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.helpers.TrHelper;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;

public class TopicBlockCreator extends TopLevelFeedBlockCreator<TopicContent, TopicBlockCreator.FeedTopicViewHolder> {

    static final String THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic";
    static final String THEME_ICON_COLOR_TOPIC_KEY = "icon_color";
    static final String THEME_BACKGROUND_COLOR_TOPIC_KEY = "background_color_topic";

    /**
     * Fallbacks given to getThemeColorOrDefault and turned into ints by parseColor: white for the
     * main background, transparent for icon tint.
     */
    static final String DEFAULT_WHITE_BACKGROUND_COLOR = "#FFFFFF";
    static final String DEFAULT_TRANSPARENT_BACKGROUND_COLOR = "#00000000";

    /**
     * Holds only the topic-specific views, looked up once in the constructor; mainLayout, the
     * action rows, footer, attachments and image/video views used below are inherited.
     */
    public static class FeedTopicViewHolder extends FeedViewHolder {

        final TextView tvTime;
        final TextView tvDescription;
        final TextView btnExpand;
        final ImageView contextualMenuIcon;

        public FeedTopicViewHolder(ViewGroup blockView) {
            super(blockView);

            tvTime = blockView.findViewById(R.id.tvTime);
            tvDescription = blockView.findViewById(R.id.tvDescription);
            btnExpand = blockView.findViewById(R.id.btnExpand);
            contextualMenuIcon = blockView.findViewById(R.id.ivContextualMenu);

        }

        @Override
        protected int getBlockTitleId() {
            return R.id.tvTitle;
        }
    }

    /**
     * Sets the color on every TextView under mainContainer, reaching nested groups through the
     * recursive call. Subtrees rooted at llInnerBlocks, llAttachments or llModeratorFooter are
     * never entered, so their text is left untouched. Groups with no children are not visited.
     */
    @VisibleForTesting
    public void applyColorToAllTextViewInTheMainContainer(ViewGroup mainContainer, int themeColor) {
        int childCount = mainContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentChild = mainContainer.getChildAt(i);
            if (currentChild instanceof ViewGroup
                    && currentChild.getId() != R.id.llInnerBlocks
                    && currentChild.getId() != R.id.llAttachments
                    && currentChild.getId() != R.id.llModeratorFooter) {
                if(((ViewGroup) currentChild).getChildCount() > 0) {
                    applyColorToAllTextViewInTheMainContainer((ViewGroup) currentChild, themeColor);
                }
            }
            if(currentChild instanceof TextView) {
                ((TextView) currentChild).setTextColor(ColorStateList.valueOf(themeColor));
            }
        }
    }

    /**
     * Returns the theme entry as text when hasThemeColor accepts it, otherwise the default; e.g.
     * with no background_color_topic entry, applyBackgroundColor receives "#FFFFFF". The string is
     * not validated here; callers parse it.
     */
    @VisibleForTesting
    public String getThemeColorOrDefault(String themeColor, String defaultColor) {
        if (hasThemeColor(themeColor)) {
            return getBlockData().getBlockTheme().get(themeColor).asText();
        } else {
            return defaultColor;
        }
    }

    @VisibleForTesting
    public void applyTextColor() {
        applyColorToAllTextViewInTheMainContainer(viewHolder.mainLayout, getTextTopicColor());
    }

    /**
     * Checks only that the key exists, so an empty value still counts, unlike hasThemeColor.
     */
    @Override
    @VisibleForTesting
    public boolean hasTextColor() {
        return getBlockData().getBlockTheme().has(THEME_TEXT_COLOR_TOPIC_KEY);
    }

    /**
     * True only when the key exists and its text is non-empty, so an empty entry falls back to the
     * default.
     */
    @VisibleForTesting
    public boolean hasThemeColor(String themeColor) {
        return getBlockData().getBlockTheme().has(themeColor) && !getBlockData().getBlockTheme().get(themeColor).asText().isEmpty();
    }

    /**
     * Tints every ImageView anywhere under container, recursing into all nested groups with no
     * exclusions. Without a non-empty icon_color nothing is touched and icons keep their current
     * tint; the check repeats at each recursion level.
     */
    @VisibleForTesting
    public void applyColorToAllImageViewInTheContainer(ViewGroup container) {
        if (hasThemeColor(THEME_ICON_COLOR_TOPIC_KEY)) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = container.getChildAt(i);
                if (currentChild instanceof ViewGroup) {
                    applyColorToAllImageViewInTheContainer((ViewGroup) currentChild);
                }
                if (currentChild instanceof ImageView) {
                    ((ImageView) currentChild).setColorFilter(parseColor(getThemeColorOrDefault(THEME_ICON_COLOR_TOPIC_KEY, DEFAULT_TRANSPARENT_BACKGROUND_COLOR)));
                }
            }
        }
    }

    @VisibleForTesting
    public void applyActionIconTintColor() {
        applyColorToAllImageViewInTheContainer(viewHolder.mLeftActions);
        applyColorToAllImageViewInTheContainer(viewHolder.mRightActions);
        applyColorToAllImageViewInTheContainer(viewHolder.llFooterBlock);
    }

    @VisibleForTesting
    public void applyBackgroundColor() {
        viewHolder.mainLayout.setBackgroundColor(parseColor(getThemeColorOrDefault(THEME_BACKGROUND_COLOR_TOPIC_KEY, DEFAULT_WHITE_BACKGROUND_COLOR)));
    }

    /**
     * The lambda reads the contextual menu actions from blockData at click time; setupBlockView
     * calls this last, after the menu icon is set up.
     */
    @VisibleForTesting
    public void initListeners(final MultipleActionBlockData blockData) {
        viewHolder.contextualMenuIcon.setOnClickListener(view -> showContextualMenu(view, blockData.getActions().getFeedContextualMenu()));
    }

    @Override
    public TopicBlockCreator setupBlockView() {
        super.setupBlockView();

        // The cast requires the block info to be a TopicBlockInfo, otherwise ClassCastException is
        // thrown; this action data feeds the menu, footer, moderator toolbar and click listener.
        final MultipleActionBlockData<TopicContent> actionBlockData = ((TopicBlockInfo) getBlockInfo()).getEmbeddedBlockData();

        // A null or empty title hides the title view; otherwise it is filled by
        // setupPaxNameAndFeedChannel.
        if (TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            setupPaxNameAndFeedChannel(viewHolder.titleView);
        }

        // The time text is set even when hidden, so an empty time leaves an empty, gone view.
        viewHolder.tvTime.setVisibility(!TextUtils.isEmpty(getBlockContent().getTime()) ? View.VISIBLE : View.GONE);
        viewHolder.tvTime.setText(getBlockContent().getTime());

        viewHolder.btnExpand.setText(TrHelper.getInstance().find("feed.text_expand"));

        updateImageViewLayoutParamsWhenImageContent();

        setupVideoView();

        placeText(getBlockContent().getDescription(), viewHolder.tvDescription, viewHolder.btnExpand, viewHolder.llAttachments, getBlockContent().isShowFullText());

        FeedHelper.placeImage(getBlockContent().getImageUrl(), viewHolder.imageLayout, viewHolder.imageView, viewHolder.imageProgress, BlockCreator.getImageLoader(), cacheOnDiskOptions, getBlockContent().isVideoContent(), viewHolder.videoUri);

        addAttachments(viewHolder.llAttachments, getBlockContent().getAttachments());

        setupContextualMenu(BlockCreator.getImageLoader(), viewHolder.contextualMenuIcon, actionBlockData.getActions().getFeedContextualMenu());

        setupFooter(actionBlockData,viewHolder.llFooterBlock);

        setupModeratorToolbar(viewHolder.moderatorFooter, actionBlockData.getActions().getModeratorActions());

        applyBottomPadding();

        initListeners(actionBlockData);

        return this;
    }

    /**
     * getDimension gives pixels as a float, truncated here; e.g. 10.5 px becomes 10. Without the
     * flag there is no bottom padding.
     */
    @Override
    protected int getBottomPadding(boolean showBottomPadding) {
        if (showBottomPadding) {
            return (int) viewHolder.blockContentView.getContext().getResources().getDimension(R.dimen.margin_4);
        }
        return 0;
    }

    /**
     * Runs before placeImage so non-video images load into full-width, wrap-content views;
     * adjustViewBounds with CENTER_INSIDE lets the height follow the image's aspect ratio without
     * cropping. Video content keeps the views' existing layout params.
     */
    protected void updateImageViewLayoutParamsWhenImageContent() {
        if (!getBlockContent().isVideoContent()) {
            viewHolder.playerVideoView.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setAdjustViewBounds(true);
        }
    }

    /**
     * After the base theming, all four text views use the Regular font file, with the title given
     * the Bold weight; background, text and icon colors are then applied, each from its own theme
     * key.
     */
    @Override
    public TopicBlockCreator themeBlockView() {
        super.themeBlockView();

        final ThemeHelper theme = BlockCreator.themeHelper;

        theme.setFont(theme.getEventTheme().getFontFilePath(Themer.ThemeFontSelector.Regular), Themer.ThemeFontSelector.Bold.getWeight(), viewHolder.titleView);
        theme.setFont(theme.getEventTheme().getFontFilePath(Themer.ThemeFontSelector.Regular), Themer.ThemeFontSelector.Regular.getWeight(), viewHolder.tvTime);
        theme.setFont(theme.getEventTheme().getFontFilePath(Themer.ThemeFontSelector.Regular), Themer.ThemeFontSelector.Regular.getWeight(), viewHolder.tvDescription);
        theme.setFont(theme.getEventTheme().getFontFilePath(Themer.ThemeFontSelector.Regular), Themer.ThemeFontSelector.Regular.getWeight(), viewHolder.btnExpand);

        applyBackgroundColor();

        applyTextColor();

        applyActionIconTintColor();

        return this;
    }
}
