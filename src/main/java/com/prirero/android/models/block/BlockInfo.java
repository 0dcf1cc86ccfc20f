package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.modules.feed.TopicBlockInfo;

import java.io.Serializable;

/**
 * A block, typed by its "type" field, and the data it shows.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(@JsonSubTypes.Type(value = TopicBlockInfo.class, name = "topic"))
public abstract class BlockInfo implements Serializable {

    public abstract MultipleActionBlockData<?> getBlockData();

    public abstract BlockCreator getNewBlockCreator();
}
