package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the offline message sync answer with one page of waiting messages, in
 * order; an empty page means all are fetched:
 * &lt;iq type='result'&gt;&lt;offline xmlns='sx:snyc'&gt;&lt;message .../&gt;...&lt;/offline&gt;&lt;/iq&gt;.
 */
public class OfflineMessageItems extends IQ {
    private final List<Message> messages = new ArrayList<>();

    public OfflineMessageItems() {
        super(SnycProviders.OFFLINE, SnycProviders.NAMESPACE);
        setType(Type.result);
    }

    public List<Message> getOfflineMessageItems() {
        return messages;
    }

    public int getCount() {
        return messages.size();
    }

    void addMessage(Message message) {
        messages.add(message);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        for (Message message : messages) {
            xml.append(message.toXML());
        }
        return xml;
    }
}
