/*
 * Builds a quit extension from the jid and nick attributes of the current start tag, read with no
 * namespace. A missing attribute comes back from the parser as null and is stored as null in the
 * resulting object.
 */
package com.zenvirix.smack.stanza.provider;

import com.zenvirix.smack.stanza.packet.MUCMemberLeaveQuitExtension;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;

public class MUCMemberLeaveQuitExtensionProvider extends ExtensionElementProvider<MUCMemberLeaveQuitExtension> {

	@Override
	public MUCMemberLeaveQuitExtension parse(XmlPullParser parser, int initialDepth) throws Exception {
		String jid = parser.getAttributeValue("", "jid");
		String nick = parser.getAttributeValue("", "nick");
		return new MUCMemberLeaveQuitExtension(jid, nick);
	}

}
