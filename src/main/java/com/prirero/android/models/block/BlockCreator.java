/*
 * Base for per-block view builders. A caller sets the BlockInfo, has the subclass create its view,
 * and runs the chainable setup and theme steps, which return this and are no-ops here. Block data
 * is read from the info as MultipleActionBlockData with content type C, so setBlockInfo must come
 * before any data access. Actions appear as tappable views or a popup menu. Tapping one runs the
 * action's app script from the active event through the shared AsExecutor and only logs the
 * outcome.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirero.android.PrireRoApplication;
import com.prirero.android.R;
import com.prirero.android.appscripts.core.AsExecutorFactory;
import com.prirero.android.appscripts.core.OnScriptExecutedCallBack;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.AppScripts;
import com.prirero.android.models.block.MultipleActionBlockData.BlockAction;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Makes the view of one block and fills it from the block's info.
 */
public abstract class BlockCreator<C> {

    public static final String THEME_TEXT_COLOR_KEY = "text_color_topic";
    public static final String DEFAULT_TEXT_COLOR = "#DE000000";

    /**
     * One ThemeHelper is shared by every creator.
     */
    public static ThemeHelper themeHelper = ThemeHelper.getInstance();
    /**
     * Caches in memory and on disk; used for action icons.
     */
    protected static final DisplayImageOptions cacheOnDiskOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private BlockInfo blockInfo;
    protected View blockView;

    /**
     * synchronized so two threads cannot both initialise the global loader; later calls get the
     * already initialised instance.
     */
    public static synchronized ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(PrireRoApplication.getInstance()));
        }
        return imageLoader;
    }

    public BlockCreator<C> setBlockInfo(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
        return this;
    }

    /**
     * getBlockView returns whatever the subclass stores in blockView, so it is null until then.
     */
    public abstract BlockCreator<C> createNewBlockView(ViewGroup parent, int position);

    public BlockCreator<C> registerReloadTriggers() {
        return this;
    }

    /**
     * Calls back once the block's data is there; the data of these blocks comes with their info.
     */
    public void loadLazyBlockData(Runnable onLoaded) {
        // Calls back at once, on the calling thread.
        onLoaded.run();
    }

    public BlockCreator<C> setupBlockView() {
        return this;
    }

    public BlockCreator<C> themeBlockView() {
        return this;
    }

    public View getBlockView() {
        return blockView;
    }

    public BlockInfo getBlockInfo() {
        return blockInfo;
    }

    @SuppressWarnings("unchecked")
    public MultipleActionBlockData<C> getBlockData() {
        // Unchecked cast: data that is not MultipleActionBlockData fails here, while a wrong C
        // only fails where the content is used.
        return (MultipleActionBlockData<C>) blockInfo.getBlockData();
    }

    public C getBlockContent() {
        return getBlockData().getContent();
    }

    public int parseColor(String color) {
        return themeHelper.parseColor(color);
    }

    public boolean hasTextColor() {
        return false;
    }

    public int getTextTopicColor() {
        // The base hasTextColor is false, so "#DE000000" (ARGB, mostly opaque black) is parsed. A
        // subclass returning true reads text_color_topic, and an unparsable string becomes black
        // through ThemeHelper.
        return parseColor(hasTextColor() ? getBlockData().getBlockTheme().get(THEME_TEXT_COLOR_KEY).asText() : DEFAULT_TEXT_COLOR);
    }

    /**
     * The contextual menu icon is shown only when the menu has actions.
     */
    public void setupContextualMenu(ImageLoader imageLoader, ImageView icon, List<BlockAction> menu) {
        // A null or empty menu hides the icon.
        icon.setVisibility(menu == null || menu.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showContextualMenu(View view, List<BlockAction> menu) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        for (int i = 0; i < menu.size(); i++) {
            // Item id and order are the list index, so the click handler maps back with menu.get;
            // for example, the second action gets id 1.
            popupMenu.getMenu().add(0, i, i, menu.get(i).getTitle());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            runAction(menu.get(item.getItemId()));
            return true;
        });
        popupMenu.show();
    }

    /**
     * Fills the container with a view per action (icon and title) that runs the action when
     * tapped.
     */
    protected void addActionViews(ViewGroup container, List<BlockAction> actions) {
        // Cleared first so binding again does not duplicate action views.
        container.removeAllViews();
        for (BlockAction action : actions) {
            // Inflated with no parent, so the container's addView supplies default layout params.
            ViewGroup actionView = (ViewGroup) View.inflate(container.getContext(), R.layout.block_action, null);
            ImageView icon = actionView.findViewById(R.id.actionIcon);
            // An icon is loaded only when a url is given; otherwise the ImageView keeps its layout
            // default.
            if (!TextUtils.isEmpty(action.getIcon())) {
                getImageLoader().displayImage(action.getIcon(), icon, cacheOnDiskOptions);
            }
            ((TextView) actionView.findViewById(R.id.actionTitle)).setText(action.getTitle());
            actionView.setOnClickListener(v -> runAction(action));
            container.addView(actionView);
        }
    }

    protected void runAction(BlockAction action) {
        AppScriptInfo script = action.getAppScript();
        // A fresh map so a script without params still gets an empty data object.
        Map<String, Object> data = new HashMap<>();
        if (script.getParams() != null) {
            data.putAll(script.getParams());
        }
        try {
            // The source file is read synchronously, before the background run starts, from the
            // active event's appscripts folder. jsPath also names the script in Rhino's error
            // messages.
            AsExecutorFactory.getAsExecutor().runScript(AppScripts.INSTANCE.getJsSourceCode(script.getJsPath()), data, script.getJsPath(),
                    new OnScriptExecutedCallBack() {
                        @Override
                        public void onSuccessResult(Object result) {
                            // The result is only logged; the block is not updated.
                            Timber.d("Action %s: %s", action.getTitle(), result);
                        }

                        @Override
                        public void onErrorResult(Throwable error) {
                            Timber.e(error, "Action %s failed", action.getTitle());
                        }
                    });
        } catch (IOException e) {
            // No active event or an unreadable script file ends here without running anything.
            Timber.e(e, "Action %s has no script", action.getTitle());
        }
    }
}
