/*
 * Keeps, for each list type, the View classes to use as its headers, in the order they were added.
 * Callers register classes with addActionHeader and later read either the first class or the whole
 * list for a type.
 */
package com.galrolix.framework.configuration;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionHeaderView {

    /**
     * NOTA: Existe un tipo por cada lista distinta en la que se pueden mostrar cabeceras
     */
    public enum Type {
        FEEDS,
        FEEDS_PROFILE,
        FEEDS_MYPROFILE,
        FEEDS_GROUP,
        FEEDS_GUEST,
        FEEDS_EVENT,
        FEEDS_TOP,
        PROFILELIST_GROUP,
        TALK_PROFILE
    }

    /**
     * Each list in this map is created on the first add for its type, so a type that is present
     * always has at least one class.
     */
    Map<Type, List<Class<? extends View>>> actions;


    public ActionHeaderView() {
        actions = new HashMap<>();
    }

    /**
     * Returns the earliest class added for the type, or null when nothing was added for it.
     */
    public Class<? extends View> getActionHeader(Type type) {
        if (actions.containsKey(type)) {
            return actions.get(type).get(0);
        }
        return null;
    }

    /**
     * Returns null rather than an empty list for a type with no headers; the returned list is the
     * stored one, so changes to it show up in later lookups.
     */
    public List<Class<? extends View>> getActionHeaders(Type type) {
        return actions.get(type);
    }

    public void addActionHeader(Type type, Class<? extends View> actionHeader) {
        if (!actions.containsKey(type)) {
            actions.put(type, new ArrayList<Class<? extends View>>());
        }
        actions.get(type).add(actionHeader);
    }
}
