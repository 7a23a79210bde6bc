/*
 * Stateless static helpers over Smack stanza types; neither method keeps anything between calls.
 */
package com.zenvirix.smack.utils;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.delay.DelayInformationManager;

import java.util.Date;

/**
 * Reads through Smack's own classes what the kit's stanzas carry: a received message's version
 * and an error's legacy code.
 */
public class StanzaUtils {

    /**
     * The message's version: its XEP-0203 delay stamp (the server's time for a stored message) in
     * milliseconds, or the time of receipt when it carries none. It serves as the message time and
     * as the cursor of the offline paging.
     */
    public static String getVersion(Stanza stanza) {
        // getDelayTimestamp gives null when the stanza has no delay extension, e.g. a message
        // pushed live. Such messages are then stamped by the device clock, not the server.
        Date stamp = DelayInformationManager.getDelayTimestamp(stanza);
        return String.valueOf(stamp == null ? System.currentTimeMillis() : stamp.getTime());
    }

    /**
     * The legacy error code of the error's condition (XEP-0086), for the conditions the kit
     * checks: "406" not-acceptable, "503" service-unavailable; null for any other.
     */
    public static String getCode(XMPPError error) {
        // error must be non-null because getCondition is called on it directly; any other
        // condition, e.g. item-not-found, falls through to default.
        switch (error.getCondition()) {
            case not_acceptable:
                return "406";
            case service_unavailable:
                return "503";
            default:
                return null;
        }
    }
}
