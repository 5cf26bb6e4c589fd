package com.galrolix.framework.model.vo;

/**
 * Marker for the rows of a profile list: section headers and profile items.
 */
public interface IProfileListElement {
}
