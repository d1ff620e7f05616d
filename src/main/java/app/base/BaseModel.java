/*
 * Holds the two identity fields that all server models share, read and written through plain
 * getters and setters that subclasses may override.
 */
package app.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Common base of the server models. Every model carries the record's id and uuid; models that keep
 * their own id or uuid field override the accessors. Serializable, so screens hand a model to each
 * other through Intent extras, and Jackson skips any JSON field a model does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel implements Serializable {

    /**
     * Private, so a subclass that overrides the accessors with its own field bypasses this one
     * entirely.
     */
    private String id;

    private String uuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
