/*
 * An immutable contact id and extra text, filled from the config's contactId and contactExtra;
 * optString makes either one empty when the key is missing.
 */
package com.tallerel.sdk.common.entity;

/** The customer-service contact from the app's config. */
public class ServiceInfo {
    private final String contactId, contactExtra;

    public ServiceInfo(String contactId, String contactExtra) {
        this.contactId = contactId;
        this.contactExtra = contactExtra;
    }

    public String getContactId() { return contactId; }
    public String getContactExtra() { return contactExtra; }
}
