/*
 * Mutable bean carrying the client app's name, version, channel, device identifiers, OS version
 * and app key through getters and setters. No constructor sets a field and no setter checks its
 * argument, so each getter returns null until its setter runs, and each setter simply replaces the
 * prior value.
 */
package com.garsanex.message;

public final class AppInfo
{
    /**
     * The fields are private and reachable only through the paired accessors below.
     */
    private String name;
    private String version;
    private String channel;
    private String imei;
    private String model;
    private String osVersion;
    private String appKey;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final void setVersion(final String version) {
        this.version = version;
    }
    
    public final String getChannel() {
        return this.channel;
    }
    
    public final void setChannel(final String channel) {
        this.channel = channel;
    }
    
    public final String getImei() {
        return this.imei;
    }
    
    public final void setImei(final String imei) {
        this.imei = imei;
    }
    
    public final String getModel() {
        return this.model;
    }
    
    public final void setModel(final String model) {
        this.model = model;
    }
    
    public final String getOsVersion() {
        return this.osVersion;
    }
    
    public final void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }
    
    public final String getAppKey() {
        return this.appKey;
    }
    
    public final void setAppKey(final String appKey) {
        this.appKey = appKey;
    }
}
