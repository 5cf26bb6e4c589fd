/*
 * Registers this app's named navigation-bar setups in the map held by the app-wide navigation
 * configuration. Each add method builds one NavigationConfigurationItems from a middle text and a
 * middle-text mode, attaches right-side buttons (icon, action, item type), then puts it in the map
 * under a string key. Screens pick a setup by passing that key, as DirectoryFragmentPSCS does with
 * "CUSTOM_HOME_TITLE". bindCustomNavigation is the only entry point and runs every add method
 * once.
 */
package com.galrolix.polescs.builder.navigation;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.navigation.IconObject;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemType;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;

import static com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction.SHOW_TALKBOOK;
import static com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction.USE_RIGHT_ACTION;
import static com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction.USE_RIGHT_ACTION_TWO;

public class NavigationBuilder {

	/**
	 * Registers seven setups, one per add method; a screen that asks for one of these keys before
	 * this has run finds nothing registered here for it.
	 */
	public static void bindCustomNavigation() {
		addStandardNavigation();
		addAllDiscussionsNavigation();
		addCustomHomeNavigation();
        addCustomHomeTitleNavigation();
        addEventsNavigation();
        addListChildrenNavigation();
        addMyProfileNavigation();
	}

	/**
	 * Add page for view all discussions.
	 */
	private static void addAllDiscussionsNavigation() {
		// Stored under a literal key, so a screen must pass exactly "ALL_DISCUSSIONS"; its single
		// button uses USE_RIGHT_ACTION, unlike the publish buttons below, which use
		// USE_RIGHT_ACTION_TWO.
		IconObject publishIcon = new IconObject(PictoCollection.PUBLISH);

		NavigationConfigurationItems config = new NavigationConfigurationItems ("",
				NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		// By default use the Title of current fragment.
		config.addRightNavigationConfigutationItem("", publishIcon,
				USE_RIGHT_ACTION, TypeNavigationItemType.NONE);

		GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
				.getHashMap_navigationConfigurationItems()
				.put("ALL_DISCUSSIONS", config);
	}

    /**
     * Add Standard navigation
     */
    private static void addStandardNavigation() {
        // Null middle text paired with mode NONE, so no title is asked for; the only button is the
        // message icon that shows the talkbook.
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        NavigationConfigurationItems config = new NavigationConfigurationItems (null,
                NavigationConfiguration.TypeNavigationMiddleText.NONE);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put(TypeNavigationConfiguration.STANDARD.toString(), config);
    }

    /**
     * Add Standard navigation without title and with action
     */
    private static void addCustomHomeNavigation() {
        // Same middle settings as LIST_CHILDREN but with two right buttons, added in the order
        // message then publish.
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);
        IconObject publishIcon = new IconObject(PictoCollection.PUBLISH);

        NavigationConfigurationItems config = new NavigationConfigurationItems ("",
                NavigationConfiguration.TypeNavigationMiddleText.NONE);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        config.addRightNavigationConfigutationItem("", publishIcon,
                USE_RIGHT_ACTION_TWO, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put("CUSTOM_HOME", config);
    }


    /**
     * Add Standard navigation (with title and with action)
     */
    private static void addCustomHomeTitleNavigation() {
        // Same single message button as STANDARD, but with TITLE_FRAGMENT, so the bar takes the
        // current fragment's title; DirectoryFragmentPSCS selects this key.
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        NavigationConfigurationItems config = new NavigationConfigurationItems (null,
                NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put("CUSTOM_HOME_TITLE", config);
    }

    /**
     * Add Agenda navigation
     */
    private static void addEventsNavigation() {
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        // The only setup here whose mode is ANY_TEXT and whose middle text is set, here to the
        // AGENDA string resource.
        NavigationConfigurationItems config = new NavigationConfigurationItems (Resources.StringResources.AGENDA,
                NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put(TypeNavigationConfiguration.EVENTS.toString(), config);
    }

    /**
     * Add navigation for Pager fragments
     */
    private static void addListChildrenNavigation() {
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        // An empty middle text with mode NONE, plus the message button alone.
        NavigationConfigurationItems config = new NavigationConfigurationItems ("",
                NavigationConfiguration.TypeNavigationMiddleText.NONE);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put(TypeNavigationConfiguration.LIST_CHILDREN.toString(), config);
    }

    /**
     * Add navigation for feed profile type user fragments
     */
    private static void addMyProfileNavigation() {
        IconObject messageIcon = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);
        IconObject publishIcon = new IconObject(PictoCollection.PUBLISH);

        // Combines the fragment title with both the message and the publish buttons, like
        // CUSTOM_HOME but titled.
        NavigationConfigurationItems config = new NavigationConfigurationItems (null,
                NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);

        config.addRightNavigationConfigutationItem("", messageIcon,
                SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);
        config.addRightNavigationConfigutationItem("", publishIcon,
                USE_RIGHT_ACTION_TWO, TypeNavigationItemType.NONE);

        GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration()
                .getHashMap_navigationConfigurationItems()
                .put(TypeNavigationConfiguration.MY_PROFILE.toString(), config);
    }

}
