/*
 * Five action constants. Renaming one breaks the mapping by name to the other action enums.
 */
package com.galrolix.framework.dao.entity;

/**
 * Stored action type of a media; same constants as Action.ActionType and ActionRO.ActionTypeRO,
 * so the types map by name.
 */
public enum MediaActionType {
    COMMENT,
    LIKE,
    DISLIKE,
    SHARE,
    INTERNAL_SHARE
}
