package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Working replacement for the offline message sync request for one page of waiting messages after
 * a version (the last one kept, "0" for the start), at most limit of them:
 * &lt;iq type='get'&gt;&lt;offline xmlns='sx:snyc' version='0' limit='10'/&gt;&lt;/iq&gt;. The
 * server answers with OfflineMessageItems.
 */
public class OfflineMsgPage extends IQ {

    static {
        SnycProviders.register();
    }

    private String version;
    private String limit;

    public OfflineMsgPage() {
        super(SnycProviders.OFFLINE, SnycProviders.NAMESPACE);
        setType(Type.get);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.optAttribute("version", version);
        xml.optAttribute("limit", limit);
        xml.setEmptyElement();
        return xml;
    }
}
