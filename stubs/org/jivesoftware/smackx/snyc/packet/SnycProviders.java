package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Part of the replacement for the offline message sync packets (org.jivesoftware.smackx.snyc):
 * the namespace and the providers that read the server's answers, registered with Smack's
 * ProviderManager when a request class is first used (the answers only come to a request).
 */
final class SnycProviders {
    static final String NAMESPACE = "sx:snyc";
    static final String AMOUNT = "amount";
    static final String OFFLINE = "offline";

    private SnycProviders() {
    }

    static synchronized void register() {
        ProviderManager.addIQProvider(AMOUNT, NAMESPACE, new IQProvider<OMAmount>() {
            @Override
            public OMAmount parse(XmlPullParser parser, int initialDepth) throws Exception {
                OMAmount amount = new OMAmount();
                amount.setAmount(parser.nextText());
                return amount;
            }
        });
        ProviderManager.addIQProvider(OFFLINE, NAMESPACE, new IQProvider<OfflineMessageItems>() {
            @Override
            public OfflineMessageItems parse(XmlPullParser parser, int initialDepth) throws Exception {
                OfflineMessageItems items = new OfflineMessageItems();
                while (true) {
                    int event = parser.next();
                    if (event == XmlPullParser.START_TAG && Message.ELEMENT.equals(parser.getName())) {
                        items.addMessage(PacketParserUtils.parseMessage(parser));
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                        break;
                    } else if (event == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                }
                return items;
            }
        });
    }
}
