package com.lin.majiabao.entity;

/**
 * The start-up config read by Gson, e.g. {"type":"1","url":"..."}; type "1" opens the url.
 */
public class JeanCloudBean {

    public String type;
    public String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
