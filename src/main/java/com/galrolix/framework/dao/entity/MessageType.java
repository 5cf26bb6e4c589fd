/*
 * A single-constant enum, stored through MessageEntity.setType.
 */
package com.galrolix.framework.dao.entity;

/**
 * Kind of a stored chat message.
 */
public enum MessageType {
    STRING
}
