/*
 * Request data with setters only. The whole file content is held in memory as one string, so large
 * files cost heap.
 */
package com.galrolix.framework.service.ro;

/**
 * A file sent as base64 data.
 */
public class FileDataRO {

    private String fileName;
    private String data;
    private Long targetId;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}
