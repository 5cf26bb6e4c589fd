/*
 * A plain enum of three constants, with no fields or methods.
 */
package com.galrolix.framework.dao.entity;

/**
 * Direction of a logged call, as in the phone's call log.
 */
public enum CallLogType {
    INCOMING,
    OUTGOING,
    MISSED
}
