/*
 * A pager screen with a single page, a notification list under the messages label and the
 * "Notifications" name, and a screen title from the notification string resource.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.component.NotificationListView;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Affiche la liste des notifications.
 */
public class NotificationFragment extends SlidePagerFragment {

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pageElements = new ArrayList<>();
        NotificationListView notificationListView = new NotificationListView(this);
        pageElements.add(new PageElement(Resources.StringResources.MY_MESSAGES, "Notifications", notificationListView));
        return pageElements;
    }

    @Override
    public String getTitle() {
        return Resources.StringResources.MY_NOTIFICATION;
    }

}
