/*
 * Builds the navigation bar setup for each screen type and keeps the setups in a map keyed by the
 * name of a TypeNavigationConfiguration value. Each call to addNavigationConfigurationItem first
 * creates a NavigationConfigurationItems holding the middle image or text. A private builder,
 * chosen by the screen type, then appends right-hand buttons or sets search flags on it, and the
 * result is stored, replacing any earlier entry for the same type. Readers get the map through its
 * getter. The same object also carries the settings and notification center task classes, which
 * default to the base classes.
 */
package com.galrolix.framework.configuration.navigation;

import android.view.View;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.SettingsTask;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.HashMap;

public class NavigationConfiguration {

    /**
     * Tells how the middle text is meant to be read; it is stored unchanged as the entry's
     * typeText, and the two-string overload fixes it to NONE.
     */
    public enum TypeNavigationMiddleText{
        NONE,
        ANY_TEXT,
        TITLE_FRAGMENT,
        ZONE
    }

    /**
     * Type tag stored on each right item beside its action; the builders here set MESSAGE on the
     * talkbook buttons and NONE on every other button.
     */
    public enum TypeNavigationItemType{
        NONE,
        MESSAGE,
        SHARE
    }

    /**
     * Action tag stored on each right item; most builders use USE_RIGHT_ACTION, so a screen with
     * two such buttons needs USE_RIGHT_ACTION_TWO on the second to tell the taps apart.
     */
    public enum TypeNavigationItemAction{
        NONE,
        ADD,
        ADD_FUNCTION,
        ADD_PICTURE,
        MESSAGE_SETTINGS,
        NOTIFICATION_CENTER,
        NEXT,
        SAVE,
        SHARE,
        SEARCH,
        SEND,
        SELECT_ZONE,
        SHOW_TALKBOOK,
        SHOW_TALKBOOK_SUBSCRIBERS,
        USE_RIGHT_ACTION,
        USE_RIGHT_ACTION_TWO,
        VALID
    }

    /**
     * Screen kinds used twice: to pick a builder in addNavigationConfigurationItem and, through
     * toString(), as the map key; a value without its own case there, such as EVENTS or GROUPS,
     * gets the standard setup.
     */
    public enum TypeNavigationConfiguration{
        /**
         * None navigation bar
         */
        NONE,

        /**
         * Only title
         */
        NONE_TITLE,

        /**
         * Simple standard configuration
         */
        STANDARD,


        /**
         * Add & Update functions
         */
        ADD_UPDATE_FUNCTIONS,

        /**
         * Article fragment configuration
         */
        ARTICLE,

        /**
         * Fragment change password
         */
        CHANGE_PASSWORD,

        /**
         * Event fragment full screen
         */
        EVENT,

        /**
         * Evenements fragment : events list
         */
        EVENTS,

        /**
         *  Flux d'abonnements
         */
        FEEDS_SUBSCRIBED,

        /**
         * Ajout & mise a jour de la fonction
         */
        FUNCTION, //edit fragment

        /**
         * Liste des fonctions
         */
        FUNCTIONS, //fragment

        /**
         * Gallery : last media
         */
        LAST_MEDIA,

        /**
         * Gallery : select  picture
         */
        GALLERY,

        /**
         * Navigation go next
         */
        GO_NEXT,

        /**
         * group fragment full screen
         */
        GROUP,

        /**
         * liste des groups
         */
        GROUPS,

        /**
         * information
         */
        INFORMATION,

        /**
         * create appointment
         */
        CREATE_APPOINTMENT,

        /**
         * liste children
         */
        LIST_CHILDREN,

        /**
         * message
         */
        MESSAGE,

        /**
         * myProfile
         */
        MY_PROFILE,

        /**
         * pass
         */
        PASS,
        /**
         * page web
         */
        PAGE_WEB,

        /**
         * request the ownership of an existing profile
         */
        REQUEST_OWNER,

        /**
         * Recherche : Resultat de la recherche
         */
        SEARCH,

        /**
         * search button
         */
        SEARCH_BTN,

        /**
         * search from menu
         */
        SEARCH_FROM_MENU,

        /**
         * send post
         */
        SEND_POST,


        /**
         * Edit own subscription, accept subscriptionn ...
         */
        SUBSCRIPTION,

        /**
         * Conversation
         */
        TALKBOOK,
        /**
         * Search bar shown but not editable; a tap opens a profile search for places instead.
         */
        CHECKIN_SEARCH,

        /**
         * List talkbook subscribers
         */
        TALKBOOK_SUBSCRIBERS,

        /**
         * UBER : refresh button
         */
        UBER,

        /**
         * Fragment share into application
         */
        SHARE_INTO_APP,

        /**
         * Gets one untitled right button with the timeline picto and the generic right action.
         */
        TIMELINE_EVENT,

    }

    /**
     * Stores the class, not an instance; it stays the base class until setSettingsTask swaps in a
     * subclass.
     */
    private Class<? extends SettingsTask> settingsTask = SettingsTask.class;
    /**
     * Same pattern for the notification center task class.
     */
    private Class<? extends NotificationCenterTask> notificationCenterTask = NotificationCenterTask.class;


    /**
     * Keyed by TypeNavigationConfiguration.toString(), which for these enum constants is the
     * constant name, e.g. "ARTICLE", so each screen type has at most one entry.
     */
    private HashMap<String, NavigationConfigurationItems> hashMap_navigationConfigurationItems = new HashMap<String, NavigationConfigurationItems>();

    /**
     * Starts with an empty map; entries come only from addNavigationConfigurationItem or from
     * replacing the map through its setter.
     */
    public NavigationConfiguration() {
    }

    /**
     * The entry is built before the switch so the chosen builder can append to it, and it is
     * stored only afterwards. Calling again with the same type replaces the earlier entry instead
     * of merging the buttons. A null type throws a NullPointerException at the switch, before
     * anything is stored.
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration, String middleImage, String middleText, TypeNavigationMiddleText typeNavigationMiddleText){


        NavigationConfigurationItems navigationConfigurationItems = new NavigationConfigurationItems(middleImage, middleText, typeNavigationMiddleText);

        switch (typeNavigationConfiguration) {
        // NONE still stores an entry, with no buttons and the constructor's search defaults, so a
        // lookup finds it rather than null.
        case NONE:
            break;

        case NONE_TITLE:
            addNoneTitleNavigation(navigationConfigurationItems);
            break;

        case ARTICLE:
            addArticleNavigation(navigationConfigurationItems);
            break;

        case CHANGE_PASSWORD:
            addChangePasswordNavigation(navigationConfigurationItems);
            break;

        case EVENT:
            addEventNavigation(navigationConfigurationItems);
            break;

        case FEEDS_SUBSCRIBED:
            addFeedsSubscribedNavigation(navigationConfigurationItems);
            break;

        case FUNCTION:
            addFunctionNavigation(navigationConfigurationItems);
            break;

        case FUNCTIONS:
            addFunctionsNavigation(navigationConfigurationItems);
            break;

        case INFORMATION:
            addInformationNavigation(navigationConfigurationItems);
            break;

        // Reuses the information builder, so this screen gets the same floppy button titled VALID.
        case CREATE_APPOINTMENT:
            addInformationNavigation(navigationConfigurationItems);
            break;

        case LAST_MEDIA:
            addLastMediaNavigation(navigationConfigurationItems);
            break;

        case GALLERY:
            addGalleryNavigation(navigationConfigurationItems);
            break;

        case GO_NEXT:
            addGoNextNavigation(navigationConfigurationItems);
            break;

        case GROUP:
            addGroupNavigation(navigationConfigurationItems);
            break;

        case LIST_CHILDREN:
            addListChildrenNavigation(navigationConfigurationItems);
            break;

        case MESSAGE:
            addMessageNavigation(navigationConfigurationItems);
            break;

        case MY_PROFILE:
            addMyProfileNavigation(navigationConfigurationItems);
            break;

        case PAGE_WEB:
            addPageWebNavigation(navigationConfigurationItems);
            break;

        case PASS:
            addPassNavigation(navigationConfigurationItems);
            break;

        case REQUEST_OWNER:
            addRequestOwnerNavigation(navigationConfigurationItems);
            break;

        case SEARCH_BTN:
            addSearchButtonNavigation(navigationConfigurationItems);
            break;

        case SEARCH:
            addSearchNavigation(navigationConfigurationItems);
            break;

        case SEARCH_FROM_MENU:
            addSearchMenuNavigation(navigationConfigurationItems);
            break;

        case SEND_POST:
            addSendPostNavigation(navigationConfigurationItems);
            break;

        case SHARE_INTO_APP:
            addShareIntoAppNavigation(navigationConfigurationItems);
            break;

        case SUBSCRIPTION:
            addSubscriptionNavigation(navigationConfigurationItems);
            break;

        case TALKBOOK:
            addTalkBookNavigation(navigationConfigurationItems);
            break;

        case CHECKIN_SEARCH:
            addCheckinSearchNavigation(navigationConfigurationItems);
            break;

        case TALKBOOK_SUBSCRIBERS:
            addTalkBookSubscribersNavigation(navigationConfigurationItems);
            break;

        case UBER:
            addUberNavigation(navigationConfigurationItems);
            break;

        case TIMELINE_EVENT:
            addTimelineEventNavigation(navigationConfigurationItems);
            break;

        // STANDARD shares the default branch, so every type without its own case, e.g.
        // ADD_UPDATE_FUNCTIONS, EVENTS or GROUPS, also gets the talkbook button.
        case STANDARD:
        default:
            addStandardNavigation(navigationConfigurationItems);
            break;
        }

        // Stored after the builder has run, so the map never holds an entry that is still only
        // partly filled.
        hashMap_navigationConfigurationItems.put(typeNavigationConfiguration.toString(), navigationConfigurationItems);
    }

    /**
     * The one string fills the middleImage slot, and middleText stays null with typeText NONE;
     * e.g. (ARTICLE, "logo") stores middleImage "logo".
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration, String textOrImage){
        addNavigationConfigurationItem(typeNavigationConfiguration, textOrImage, null, TypeNavigationMiddleText.NONE);
    }

    /**
     * The text fills middleText and middleImage stays null.
     */
    public void addNavigationConfigurationItem(TypeNavigationConfiguration typeNavigationConfiguration, String middleText, TypeNavigationMiddleText typeNavigationMiddleText){
        addNavigationConfigurationItem(typeNavigationConfiguration, null, middleText, typeNavigationMiddleText);
    }

    /**
     * Adds nothing, so the entry keeps only its middle image or text and the constructor's search
     * defaults.
     */
    private void addNoneTitleNavigation(NavigationConfigurationItems navigationConfigurationItems) {
    }

    //add a right item to the navigation bar
    private void addStandardNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        // Each call builds a new IconObject, so entries never share a mutable icon.
        IconObject iconReplyChat =new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        // Titled VALID, with action SHOW_TALKBOOK and type MESSAGE; addListChildrenNavigation uses
        // the same pair with an empty title.
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.VALID, iconReplyChat, TypeNavigationItemAction.SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);
    }

    /**
     * Makes the search view shown and usable while keeping the bar; since setDisplaySearchView
     * runs, the title may be hidden when the app configuration puts search in place of the title.
     */
    private void addSearchNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(true);
        navigationConfigurationItems.setCanUseSearchView(true);
    }


    /**
     * only one right item
     * @param navigationConfigurationItems
     */
    private void addArticleNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        // The single button takes its title from the SHARE string resource and uses the generic
        // right action.
        IconObject iconSend = new IconObject(PictoCollection.SHARE);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SHARE, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Same setup as the function editor: floppy icon, SAVE title, generic right action.
     */
    private void addChangePasswordNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SAVE, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    private void addFeedsSubscribedNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconPublish = new IconObject(PictoCollection.PUBLISH);
        // Empty title, so the button carries only the publish picto.
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconPublish, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Buttons are appended in call order, so share is first in rightItems and publish second;
     * their separate actions let a handler tell which one was tapped.
     */
    private void addEventNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconShare = new IconObject(PictoCollection.SHARE);
        IconObject iconPublish = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconShare, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconPublish, TypeNavigationItemAction.USE_RIGHT_ACTION_TWO, TypeNavigationItemType.NONE);

    }

    /**
     * Identical to the change-password setup.
     */
    private void addFunctionNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SAVE, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }


    /**
     * The only builder using ADD_FUNCTION, so this tap is routed apart from the generic right
     * action.
     */
    private void addFunctionsNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconPlus = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconPlus, TypeNavigationItemAction.ADD_FUNCTION, TypeNavigationItemType.NONE);
    }

    /**
     * Shared by INFORMATION and CREATE_APPOINTMENT; a floppy icon with the VALID title rather than
     * SAVE.
     */
    private void addInformationNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject iconSend = new IconObject(PictoCollection.FLOPPY);

        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.VALID, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Same camera button with ADD_PICTURE as the gallery setup; the two types differ only in their
     * map key.
     */
    private void addLastMediaNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconPlus = new IconObject(PictoCollection.CAMERA);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconPlus, TypeNavigationItemAction.ADD_PICTURE, TypeNavigationItemType.NONE);
    }


    private void addGalleryNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconPlus = new IconObject(PictoCollection.CAMERA);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconPlus, TypeNavigationItemAction.ADD_PICTURE, TypeNavigationItemType.NONE);
    }

    /**
     * Untitled next chevron using the generic action.
     */
    private void addGoNextNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconChevronRight = new IconObject(PictoCollection.NEXT);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconChevronRight, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Publish picto titled SEND, using the generic action.
     */
    private void addGroupNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * The standard talkbook button again, but with an empty title.
     */
    private void addListChildrenNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconAdd = new IconObject(PictoCollection.DOUBLE_BUBBLE_MESSAGE_LEFT);

        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconAdd, TypeNavigationItemAction.SHOW_TALKBOOK, TypeNavigationItemType.MESSAGE);
    }

    /**
     * Untitled publish picto using the generic action.
     */
    private void addMyProfileNavigation(NavigationConfigurationItems navigationConfigurationItems){
        IconObject iconSave = new IconObject(PictoCollection.PUBLISH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconSave, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * The settings picto uses MESSAGE_SETTINGS instead of the generic action.
     */
    private void addMessageNavigation(NavigationConfigurationItems navigationConfigurationItems){
        IconObject iconSave = new IconObject(PictoCollection.SETTINGS);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconSave, TypeNavigationItemAction.MESSAGE_SETTINGS, TypeNavigationItemType.NONE);
    }

    /**
     * Untitled open-in-browser picto using the generic action.
     */
    private void addPageWebNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.OPEN_IN_BROWSER);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Add picto with the generic action, unlike the function list, which uses ADD_FUNCTION.
     */
    private void addPassNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }


    /**
     * Only a magnifying-glass button; none of the search view flags are set here.
     */
    private void addSearchButtonNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject icon = new IconObject(PictoCollection.MAGNIFYING_GLASS_THIN);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", icon, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Differs from addSearchNavigation only in turning displayNavigationBarWithSearchView off.
     */
    private void addSearchMenuNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(false);
        navigationConfigurationItems.setCanUseSearchView(true);
    }

    /**
     * Check picto titled SEND with the generic action, the same as the send-post and share setups.
     */
    private void addRequestOwnerNavigation(NavigationConfigurationItems navigationConfigurationItems){
        IconObject iconSave = new IconObject(PictoCollection.CHECK);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND, iconSave, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Same button as the request-owner setup.
     */
    private void addSendPostNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.CHECK);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }
    /**
     * Same button as the send-post setup.
     */
    private void addShareIntoAppNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSend = new IconObject(PictoCollection.CHECK);
        navigationConfigurationItems.addRightNavigationConfigutationItem(Resources.StringResources.SEND, iconSend, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }
    /**
     * Untitled floppy button using the generic action.
     */
    private void addSubscriptionNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconSave = new IconObject(PictoCollection.FLOPPY);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconSave, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Untitled add button using the generic action.
     */
    private void addTalkBookNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject iconAdd = new IconObject(PictoCollection.ADD);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", iconAdd, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    //add search view to choose a user
    private void addTalkBookSubscribersNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        // The view is shown but not editable, so the listener below is what answers a tap;
        // setDisplaySearchView may also clear the title.
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(true);
        navigationConfigurationItems.setCanUseSearchView(false);
        // The profile type is a plain string here, while the opened fragment is given
        // GalrolixApp.PROFILE_TYPE_USER.
        navigationConfigurationItems.setSearchProfileType("USER");

        // The activity is looked up inside onClick, at tap time, not when the configuration is
        // built; the search opens for user profiles.
        navigationConfigurationItems.setOnClickListenerWhenSearchDisabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getCurrentBaseActivity().showFragment(SearchProfilesFragment.createFragment(true, true, false, false, GalrolixApp.PROFILE_TYPE_USER), false, true);
            }
        });
    }

    /**
     * Same as the talkbook subscribers setup, but with "PLACE" as the profile type and an extra
     * trailing true passed to createFragment.
     */
    private void addCheckinSearchNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        navigationConfigurationItems.setDisplaySearchView(true);
        navigationConfigurationItems.setDisplayNavigationBarWithSearchView(true);
        navigationConfigurationItems.setCanUseSearchView(false);
        navigationConfigurationItems.setSearchProfileType("PLACE");

        navigationConfigurationItems.setOnClickListenerWhenSearchDisabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on tap, so the current activity is the one showing at that moment.
                Util.getCurrentBaseActivity().showFragment(SearchProfilesFragment.createFragment(true, true, false, false, GalrolixApp.PROFILE_TYPE_PLACE, true), false, true);
            }
        });
    }

    /**
     * Untitled refresh button using the generic action.
     */
    private void addUberNavigation(NavigationConfigurationItems navigationConfigurationItems) {
        IconObject button = new IconObject(PictoCollection.REFRESH);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", button, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    private void addTimelineEventNavigation(NavigationConfigurationItems navigationConfigurationItems) {

        IconObject button = new IconObject(PictoCollection.PICTO_TIMELINE);
        navigationConfigurationItems.addRightNavigationConfigutationItem("", button, TypeNavigationItemAction.USE_RIGHT_ACTION, TypeNavigationItemType.NONE);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this configuration.
     */
    public HashMap<String, NavigationConfigurationItems> getHashMap_navigationConfigurationItems() {
        return hashMap_navigationConfigurationItems;
    }

    /**
     * Replaces the whole map, dropping earlier entries, and later adds write into the new map; a
     * null map makes the next add throw.
     */
    public void setHashMap_navigationConfigurationItems(
            HashMap<String, NavigationConfigurationItems> hashMap_navigationConfigurationItems) {
        this.hashMap_navigationConfigurationItems = hashMap_navigationConfigurationItems;
    }


    public Class<? extends SettingsTask> getSettingsTask() {
        return settingsTask;
    }

    /**
     * Only the class is kept; nothing here creates an instance of it.
     */
    public void setSettingsTask(Class<? extends SettingsTask> settingsTask) {
        this.settingsTask = settingsTask;
    }

    public Class<? extends NotificationCenterTask> getNotificationCenterTask() {
        return notificationCenterTask;
    }

    /**
     * Only the class is kept; it replaces the base NotificationCenterTask default.
     */
    public void setNotificationCenterTask(Class<? extends NotificationCenterTask> notificationCenterTask) {
        this.notificationCenterTask = notificationCenterTask;
    }
}
