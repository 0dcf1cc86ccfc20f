/*
 * Finds the views of an inflated feed block once, by id, and keeps them in package-visible fields
 * that TopLevelFeedBlockCreator fills in; subclasses choose only the id of the title view.
 */
package com.prirero.android.modules.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.R;

/**
 * The views of a top-level feed block.
 */
public abstract class FeedViewHolder {

    final ViewGroup mainLayout;
    final ViewGroup blockContentView;
    final TextView titleView;
    final ViewGroup imageLayout;
    final ImageView imageView;
    final View imageProgress;
    final View playerVideoView;
    final ViewGroup llAttachments;
    final ViewGroup llFooterBlock;
    final ViewGroup mLeftActions;
    final ViewGroup mRightActions;
    final ViewGroup moderatorFooter;
    /**
     * The video of the block's content, if any.
     */
    String videoUri;

    /**
     * getBlockTitleId() runs inside this superclass constructor, before any subclass field is
     * initialised, so overrides must return a constant and not read their own fields. A view whose
     * id is missing from the layout leaves its field null.
     */
    public FeedViewHolder(ViewGroup blockView) {
        mainLayout = blockView.findViewById(R.id.mainLayout);
        blockContentView = blockView.findViewById(R.id.blockContentView);
        titleView = blockView.findViewById(getBlockTitleId());
        imageLayout = blockView.findViewById(R.id.imageLayout);
        imageView = blockView.findViewById(R.id.imageView);
        imageProgress = blockView.findViewById(R.id.imageProgress);
        playerVideoView = blockView.findViewById(R.id.playerVideoView);
        llAttachments = blockView.findViewById(R.id.llAttachments);
        llFooterBlock = blockView.findViewById(R.id.llFooterBlock);
        mLeftActions = blockView.findViewById(R.id.leftActions);
        mRightActions = blockView.findViewById(R.id.rightActions);
        moderatorFooter = blockView.findViewById(R.id.llModeratorFooter);
    }

    protected abstract int getBlockTitleId();
}
