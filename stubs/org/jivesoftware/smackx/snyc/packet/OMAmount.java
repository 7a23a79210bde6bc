package org.jivesoftware.smackx.snyc.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Working replacement for the offline message sync answer with the number of waiting messages:
 * &lt;iq type='result'&gt;&lt;amount xmlns='sx:snyc'&gt;12&lt;/amount&gt;&lt;/iq&gt;.
 */
public class OMAmount extends IQ {
    private String amount;

    public OMAmount() {
        super(SnycProviders.AMOUNT, SnycProviders.NAMESPACE);
        setType(Type.result);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.optAppend(amount);
        return xml;
    }
}
