/*
 * Models an empty quit extension element in its own namespace. It carries an optional jid and
 * nick, written out as attributes, and the matching provider rebuilds it from those attributes.
 */
package com.zenvirix.smack.stanza.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MUCMemberLeaveQuitExtension implements ExtensionElement {
	public static final String ELEMENT = "quit";
	public static final String NAMESPACE = "sx:muc#user";
	private String jid;
	private String nick;

	public MUCMemberLeaveQuitExtension() {
		super();
	}

	public MUCMemberLeaveQuitExtension(String jid, String nick) {
		super();
		this.jid = jid;
		this.nick = nick;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public CharSequence toXML() {
		// XmlStringBuilder(this) opens the element with this extension's name and namespace, so
		// attributes must be added before closeEmptyElement. A null or empty jid or nick is left
		// out rather than written as an empty attribute. For example, jid set and nick null gives
		// only a jid attribute.
		XmlStringBuilder xml = new XmlStringBuilder(this);
		if (!TextUtils.isEmpty(getJid())) {
			xml.attribute("jid", getJid());
		}
		if (!TextUtils.isEmpty(getNick())) {
			xml.attribute("nick", getNick());
		}
		xml.closeEmptyElement();
		return xml;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}
}
