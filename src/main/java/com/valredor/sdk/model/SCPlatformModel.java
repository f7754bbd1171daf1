/*
 * Mutable entity holding an id and three link strings. SCPlatformModelDao builds it with the
 * four-argument constructor when reading a row, and reads it through the getters when binding an
 * insert or update.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The platform links: help page, mall and user agreement.
 */
public class SCPlatformModel extends SCBaseModel {
    /**
     * Boxed so that null can mean the entity is not stored yet; on insert the DAO leaves the key
     * unbound and then writes the assigned row id back through setId.
     */
    private Long id;
    private String helpUrl;
    private String mallUrl;
    private String protocolUrl;

    public SCPlatformModel() {
    }

    public SCPlatformModel(Long id) {
        this.id = id;
    }

    public SCPlatformModel(Long id, String helpUrl, String mallUrl, String protocolUrl) {
        this.id = id;
        this.helpUrl = helpUrl;
        this.mallUrl = mallUrl;
        this.protocolUrl = protocolUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
