/*
 * Holds the parsed data of one block: its content of type C, four lists of actions and a theme
 * object. The actions and the theme start as empty, non-null values, so a block whose data leaves
 * them out can still be read without null checks; content has no default and stays null when
 * absent.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A block's content, its actions and its theme (colours by key).
 */
public class MultipleActionBlockData<C> implements Serializable {

    private C content;
    private BlockActions actions = new BlockActions();
    private JsonNode blockTheme = JsonNodeFactory.instance.objectNode();

    public C getContent() {
        return content;
    }

    public BlockActions getActions() {
        return actions;
    }

    public JsonNode getBlockTheme() {
        return blockTheme;
    }

    /**
     * Groups the actions by placement: TopLevelFeedBlockCreator puts left and right into the
     * footer and moderatorActions into the moderator toolbar.
     */
    public static class BlockActions implements Serializable {
        private List<BlockAction> left = new ArrayList<>();
        private List<BlockAction> right = new ArrayList<>();
        private List<BlockAction> feedContextualMenu = new ArrayList<>();
        private List<BlockAction> moderatorActions = new ArrayList<>();

        public List<BlockAction> getLeft() {
            return left;
        }

        public List<BlockAction> getRight() {
            return right;
        }

        public List<BlockAction> getFeedContextualMenu() {
            return feedContextualMenu;
        }

        public List<BlockAction> getModeratorActions() {
            return moderatorActions;
        }
    }

    /**
     * An action: its title, an optional icon url, and the app script it runs.
     */
    public static class BlockAction implements Serializable {
        private String title;
        private String icon;
        private AppScriptInfo appScript;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public AppScriptInfo getAppScript() {
            return appScript;
        }
    }
}
