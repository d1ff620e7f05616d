/*
 * Mutable holder with only the default constructor: path, from and id all start null and are
 * filled one by one through setters, so an instance stays half filled until every setter has run.
 */
package com.privonex.health.hp.models;

/**
 * A picked file waiting for upload: its path, the source it came from (camera or gallery) and the
 * temporary id its upload view shows it under.
 */
public class ImageUploadModel {

    private String path;
    private String from;
    private String id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
