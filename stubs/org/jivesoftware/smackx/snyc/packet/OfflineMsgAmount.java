package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Working replacement for the offline message sync request that asks how many messages wait:
 * &lt;iq type='get'&gt;&lt;amount xmlns='sx:snyc'/&gt;&lt;/iq&gt;. The server answers with an
 * OMAmount.
 */
public class OfflineMsgAmount extends IQ {

    static {
        SnycProviders.register();
    }

    public OfflineMsgAmount() {
        super(SnycProviders.AMOUNT, SnycProviders.NAMESPACE);
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
