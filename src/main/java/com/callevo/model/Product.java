/*
 * Record for one product entry with id, title, description, price, count, status, timestamps,
 * type, icon, tag, url, note and level. Every field is a String that starts null and is replaced
 * through its setter without checks, so callers get back exactly the text they stored.
 */
package com.callevo.model;

/**
 * Holds price and count as text, so arithmetic or comparison needs a parse at the caller, and a
 * value like "9.90" keeps its trailing zero because it is never converted.
 */
public class Product {
    private String id;
    private String title;
    private String description;
    private String price;
    private String count;
    private String status;
    /**
     * createTime and updateTime are plain strings with no format enforced, so sorting them gives
     * text order and not time order unless every writer uses the same fixed-width format.
     */
    private String createTime;
    private String updateTime;
    private String type;
    private String icon;
    private String tag;
    private String url;
    private String note;

    private String level;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the status text unchanged; this class defines no fixed set of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null when no price has been set, so callers cannot tell a missing price from an
     * unparsable one without checking for null first.
     */
    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTag() {
        return tag;
    }

    public String getNote() {
        return note;
    }
}
