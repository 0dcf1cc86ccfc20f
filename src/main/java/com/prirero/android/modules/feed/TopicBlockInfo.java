/*
 * The block type named "topic" in BlockInfo's JSON subtypes: its data is the embedded block data,
 * and its creator is a TopicBlockCreator given this info.
 */
package com.prirero.android.modules.feed;

import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;

public class TopicBlockInfo extends BlockInfo {

    private MultipleActionBlockData<TopicContent> embeddedBlockData;

    public MultipleActionBlockData<TopicContent> getEmbeddedBlockData() {
        return embeddedBlockData;
    }

    @Override
    public MultipleActionBlockData<TopicContent> getBlockData() {
        // Returns the same object as getEmbeddedBlockData().
        return embeddedBlockData;
    }

    @Override
    public BlockCreator getNewBlockCreator() {
        return new TopicBlockCreator().setBlockInfo(this);
    }
}
