package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Working replacement for the offline message sync acknowledgement the client sends for each
 * message it received, naming the message's version:
 * &lt;iq type='set'&gt;&lt;fin xmlns='sx:snyc' version='123'/&gt;&lt;/iq&gt;.
 */
public class Fin extends IQ {
    private long version;

    public Fin() {
        super("fin", SnycProviders.NAMESPACE);
        setType(Type.set);
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("version", String.valueOf(version));
        xml.setEmptyElement();
        return xml;
    }
}
