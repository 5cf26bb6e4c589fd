/*
 * Builds a GalrolixClientException that has the shared service-error text from
 * Resources.StringResources and no cause, so it reports only that something failed.
 */
package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.utils.Resources;

/**
 * Any failure that is not passed on with its status: it carries no status code (0).
 */
public class GalrolixClientDefaultException extends GalrolixClientException {

    private static final long serialVersionUID = 1L;

    public GalrolixClientDefaultException() {
        super(Resources.StringResources.SERVICE_ERROR, 0);
    }
}
