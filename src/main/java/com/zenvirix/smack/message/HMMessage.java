/*
 * Wraps a stored message record (HMAMessage) together with a typed message body, and offers
 * factories that either build outgoing messages or turn incoming XMPP stanzas into messages. Send
 * factories all start from createSendMessage and only attach a body. Receive factories read
 * JivePropertiesExtension properties such as msgID, msgMediaType and senderID, parse the stanza
 * body by media type, fill sender and target info, and return null whenever the stanza should be
 * dropped. Most accessors delegate to the wrapped HMAMessage, so it must be set before they are
 * used. The nested enums map stored ints to states, each falling back to a fixed default for
 * unknown ints.
 */
package com.zenvirix.smack.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenvirix.smack.dbtable.TableGroupList;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.body.HMArticleMessageBody;
import com.zenvirix.smack.message.body.HMBargainMessageBody;
import com.zenvirix.smack.message.body.HMCardBusinessMessageBody;
import com.zenvirix.smack.message.body.HMCardGroupMessageBody;
import com.zenvirix.smack.message.body.HMGoodsMessageBody;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.message.body.HMLocationMessageBody;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMMultiAtMessageBody;
import com.zenvirix.smack.message.body.HMPacketMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.body.HMShopMessageBody;
import com.zenvirix.smack.message.body.HMShortcutWordsMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.message.body.HMTransferMessageBody;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.model.UserInfo;
import com.zenvirix.smack.utils.JsonParse;
import com.zenvirix.smack.utils.NumberUtils;
import com.zenvirix.smack.utils.StanzaUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.jxmpp.jid.EntityFullJid;

public class HMMessage implements Parcelable {
    /**
     * Typed content; may be null, in which case getContent returns an empty string and getMsgType
     * returns 0.
     */
    HMMessageBody body;
    /**
     * Backing record for id, time, direction, status and sender/target info; the no-arg
     * constructor leaves it null, so the delegating accessors throw NullPointerException until
     * setHmaObject is called.
     */
    HMAMessage hmaObject;
    /**
     * Display-only flags; isShow and isSelect are not written to the parcel, so they come back
     * false after unparceling.
     */
    private boolean isShow = false;// 是否展示时间
    private boolean isSelect = false;// 是否多选编辑被选中
    private boolean isTransfer = false;// 是否是转发消息

    public HMMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: record, then body, then a one-element
     * boolean array; changing either side alone breaks unparceling, and the array length here must
     * match the single flag written.
     */
    public HMMessage(Parcel in) {
        hmaObject = (HMAMessage) in.readSerializable();
        body = (HMMessageBody) in.readSerializable();
        boolean[] bs = new boolean[1];
        in.readBooleanArray(bs);
        isTransfer = bs[0];
    }

    /**
     * Wraps an existing record; the body stays null until setBody is called.
     */
    public HMMessage(HMAMessage hmaMessage) {
        hmaObject = hmaMessage;
    }

    /**
     * Required by Android's Parcelable contract; it rebuilds messages through the Parcel
     * constructor.
     */
    public static final Creator<HMMessage> CREATOR = new Creator<HMMessage>() {
        @Override
        public HMMessage createFromParcel(Parcel in) {
            return new HMMessage(in);
        }

        @Override
        public HMMessage[] newArray(int size) {
            return new HMMessage[size];
        }
    };

    /**
     * 根据会话类型创建收到的消息对象
     *
     * @param type 会话类型，0 单聊、1 群聊
     * @return 消息对象
     */
    public static HMMessage createReceiveMessage(int type) {
        // The receive-side defaults come from HMAMessage; this method only wraps the result, and
        // callers fill in the body and the info themselves.
        HMAMessage mHMAMessage = HMAMessage.createReceiveMessage(type);
        return new HMMessage(mHMAMessage);
    }


    /**
     * Builds a group-chat message from an incoming stanza and returns null whenever it should be
     * ignored. That covers a missing JivePropertiesExtension, no user or an empty user, the sender
     * being the current user, and a media type 11 (MessageType.PROMPT) body with JSON type 2 that
     * names someone else. It also covers a body that fails to parse and a sender JID without a
     * group localpart.
     */
    public static HMMessage createGroupReceiveMessage(Message stanza) {
        JivePropertiesExtension messageProperties = (JivePropertiesExtension) stanza
                .getExtension(JivePropertiesExtension.ELEMENT, JivePropertiesExtension.NAMESPACE);
        if (null == messageProperties) {
            return null;
        }
        UserInfo user = SmackIM.getInstance().getUserInfo();
        String senderId = (String) messageProperties.getProperty("senderID");
        // A null senderID never equals the user id, so such stanzas pass this check.
        if (user != null && !user.isEmpty() && !user.getId().equals(senderId)) {
            HMMessage mHMMessage = createReceiveMessage(1);
            mHMMessage.setMsgId((String) messageProperties.getProperty("msgID"));
            // The message time comes from the stanza through StanzaUtils.getVersion, not from a
            // property.
            mHMMessage.setMsgTime(StanzaUtils.getVersion(stanza));
            // 0 is passed as the fallback, which is the code of MessageType.TEXT.
            int msgMediaType = NumberUtils.getInt((String) messageProperties.getProperty("msgMediaType"), 0);
            if (11 == msgMediaType) {
                // Among type-11 bodies, JSON type 2 is kept only when user_id is the current user;
                // other type values go straight on to body parsing.
                if (2 == JsonParse.optInt(stanza.getBody(), "type")) {
                    String user_id = JsonParse.optString(stanza.getBody(), "user_id");// 被移除人
                    if (!user.getId().equals(user_id)) {// 不是自己
                        return null;
                    }
                }
            }
            // A null result from createReceiveJsonBody drops the whole stanza, so no half-filled
            // message is returned.
            HMMessageBody mHMMessageBody = HMMessageBody.createReceiveJsonBody(msgMediaType, stanza.getBody());
            if (mHMMessageBody == null) {
                return null;
            }
            mHMMessage.setBody(mHMMessageBody);
            String groubName = "";
            String groupId = null;
            // Only a full JID carries both parts: its localpart becomes the group id and its
            // resource becomes groubName, the nickname fallback. E.g. localpart g1 and resource
            // Ann give groupId g1 and groubName Ann; a bare JID leaves groupId null, and the check
            // below drops the message.
            if (stanza.getFrom() instanceof EntityFullJid) {
                EntityFullJid mEntityFullJid = (EntityFullJid) stanza.getFrom();
                groubName = mEntityFullJid.getResourceOrEmpty().toString();
                groupId = mEntityFullJid.getLocalpart().toString();
            }
            if (TextUtils.isEmpty(groupId)) {
                return null;
            }
            String senderNickName = (String) messageProperties.getProperty("senderNickName");
            if (TextUtils.isEmpty(senderNickName)) {
                senderNickName = groubName;
            }
            String senderSex = (String) messageProperties.getProperty("senderSex");
            String senderRole = (String) messageProperties.getProperty("positionName");
            String remarksName = (String) messageProperties.getProperty("remarksName");
            String groupName = (String) messageProperties.getProperty("groupName");
            // Prefers the name carried in the stanza and otherwise looks it up in the local group
            // table for the current user.
            if (TextUtils.isEmpty(groupName)) {
                groupName = TableGroupList.getInstance().getGroupNameForCurrentUser(groupId);
            }
            // The target is the group (id and name); the sender model carries id, nickname,
            // groubName, remarks, position and sex, which getOperId and getItemUserId later cast
            // back to these exact types.
            TransferParaModel tpModel = new TransferParaModel(groupId, groupName);
            TransferUserModel muModel = new TransferUserModel(senderId, senderNickName, groubName, remarksName, senderRole, senderSex);
            mHMMessage.setToInfo(tpModel);
            mHMMessage.setFromUserInfo(muModel);
            // readDeleteType goes through ReadBurnStatus.setValue, so any unknown value becomes
            // CLOSE.
            mHMMessage.setReadBurnStatus(HMMessage.ReadBurnStatus.setValue(NumberUtils.getInt((String) messageProperties.getProperty("readDeleteType"), 0)));
            return mHMMessage;
        }
        return null;
    }

    /**
     * 创建单聊收到的消息对象
     *
     * @param stanza 收到的消息
     * @return 消息对象
     */
    public static HMMessage createChatReceiveMessage(Message stanza) {
        // Builds a one-to-one chat message; the body is parsed before any sender check, and a null
        // body drops the stanza. Receipts (media type 100, MessageType.RECEIPT) skip sender
        // validation and get only body and msgID, with no time and no target info. Every other
        // type needs a non-empty senderID that differs from the current user, plus a full-JID
        // sender.
        JivePropertiesExtension messageProperties = (JivePropertiesExtension) stanza
                .getExtension(JivePropertiesExtension.ELEMENT, JivePropertiesExtension.NAMESPACE);
        if (null == messageProperties) {
            return null;
        }
        HMMessage mHMMessage = createReceiveMessage(0);
        int msgMediaType = NumberUtils.getInt((String) messageProperties.getProperty("msgMediaType"), 0);

        HMMessageBody mHMMessageBody = HMMessageBody.createReceiveJsonBody(msgMediaType, stanza.getBody());
        if (mHMMessageBody == null) {
            return null;
        }
        if (100 == msgMediaType) {// 收条信息
            mHMMessage.setBody(mHMMessageBody);
            mHMMessage.setMsgId((String) messageProperties.getProperty("msgID"));
        } else {
            UserInfo user = SmackIM.getInstance().getUserInfo();
            String senderId = (String) messageProperties.getProperty("senderID");
            if (user != null && !TextUtils.isEmpty(senderId) && !senderId.equals(user.getId())) {
                mHMMessage.setBody(mHMMessageBody);
                mHMMessage.setMsgId((String) messageProperties.getProperty("msgID"));
                mHMMessage.setMsgTime(StanzaUtils.getVersion(stanza));
                // The sender JID localpart (groub) is required; it doubles as the nickname when
                // senderNickName is missing.
                String groub = null;
                if (stanza.getFrom() instanceof EntityFullJid) {
                    groub = ((EntityFullJid) stanza.getFrom()).getLocalpart().toString();
                }
                if (TextUtils.isEmpty(groub)) {
                    return null;
                }
                String senderNickName = (String) messageProperties.getProperty("senderNickName");
                if (TextUtils.isEmpty(senderNickName)) {
                    senderNickName = groub;
                }
                String senderSex = (String) messageProperties.getProperty("senderSex");
                // A missing sex defaults to the string "0" so the target model never gets an empty
                // value.
                if (TextUtils.isEmpty(senderSex)) {
                    senderSex = "0";
                }
                // In single chat the target info describes the other party: sender id, nickname,
                // localpart and sex; no sender info is set on this path.
                TransferParaModel tpModel = new TransferParaModel(senderId, senderNickName, groub, senderSex);
                mHMMessage.setToInfo(tpModel);
            } else {
                return null;
            }
        }
        // Applied to receipts and normal messages alike.
        mHMMessage.setReadBurnStatus(HMMessage.ReadBurnStatus.setValue(NumberUtils.getInt((String) messageProperties.getProperty("readDeleteType"), 0)));
        return mHMMessage;
    }

    /**
     * 创建收到的单聊错误消息对象
     */
    public static HMMessage createErrorChatReceiveMessage(Message stanza) {
        // Only the msgID is copied; body, time and sender info stay unset, so getContent returns
        // an empty string for these messages.
        JivePropertiesExtension messageProperties = (JivePropertiesExtension) stanza
                .getExtension(JivePropertiesExtension.ELEMENT, JivePropertiesExtension.NAMESPACE);
        if (null == messageProperties) {
            return null;
        }
        HMMessage mHMMessage = createReceiveMessage(0);
        mHMMessage.setMsgId((String) messageProperties.getProperty("msgID"));
        return mHMMessage;
    }

    /**
     * @return 待发送的消息对象
     */
    public static HMMessage createSendMessage() {
        // Every send factory below starts here, so all of them share the send-side defaults from
        // HMAMessage.createSendMessage.
        HMAMessage mHMAMessage = HMAMessage.createSendMessage();
        return new HMMessage(mHMAMessage);
    }

    /**
     * 创建客服发过来的包，添加到本地 回复
     *
     * @return 本地接收的消息对象
     */
    public static HMMessage createServiceLocalReceiveMessage(String demoHelp) {
        // Starts as a send message, then switches direction to RECEIVE, chat type to 2 and status
        // to SEND, so the text is stored locally as an incoming message.
        HMMessage hmMessage = createSendMessage();
        hmMessage.setDirect(Direction.RECEIVE.getValue());
        hmMessage.setChatType(2);
        hmMessage.setSendStatus(SendStatus.SEND);
        hmMessage.setBody(new HMTextMessageBody(demoHelp));
        return hmMessage;
    }

    /**
     * 根据分享消息体构造分享消息对象
     */
    public static HMMessage createSDKShareMessage(HMSDKShareMessageBody body) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(body);
        return hmMessage;
    }

    /**
     * 构造模板消息对象
     *
     * @param body 模板消息体
     */
    public static HMMessage createPromptMessage(HMPromptMessageBody body) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(body);
        return hmMessage;
    }

    /**
     * 构造红包消息对象
     *
     * @param body 红包消息体
     */
    public static HMMessage createRedPacketSendMessage(HMPacketMessageBody body) {
        // Fails fast on a null body rather than returning a message without content.
        if (body == null) {
            throw new NullPointerException();
        }
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(body);
        return hmMessage;
    }

    /**
     * 发送位置消息
     * <p>
     * 在地图上获取经纬度，放大等级，以及缩略图
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param locationType  当前地图所在位置
     * @param address   当前地图缩略图位置的地址
     * @param zoomLevel 缩放级别
     */
    public static HMMessage createLocationSendMessage(String latitude, String longitude, String locationType,
                                                      String address, String zoomLevel) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMLocationMessageBody(latitude, longitude, locationType, address, zoomLevel));
        return hmMessage;
    }

    /**
     * 构造砍价信息对象
     *
     * @param bargainLink  砍价包地址
     * @param desc         本地显示的文字
     * @param desc2        图片地址
     * @return 待发送的砍价消息对象
     */
    public static HMMessage createBargainSendMessage(String bargainLink, String desc, String desc2) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMBargainMessageBody(bargainLink, desc, desc2));
        return hmMessage;
    }

    /**
     * 构造商城推广信息对象
     *
     * @param link         推广包地址
     * @param title        本地显示的标题
     * @param content      描述
     * @param smallPicPath 图片地址
     * @return 待发送的商城推广消息对象
     */
    public static HMMessage createShopSendMessage(String link, String title, String content, String smallPicPath) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMShopMessageBody(link, title, content, smallPicPath));
        return hmMessage;
    }

    /**
     * 构造群名片信息对象
     *
     * @param groupId       群id
     * @param groupHeadIcon 群头像
     * @return 待发送的 群名片 的消息对象
     */
    public static HMMessage createGroupCardSendMessage(String groupId, String groupHeadIcon) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMCardGroupMessageBody(groupId, groupHeadIcon));
        return hmMessage;
    }

    /**
     * 构造商务卡片信息对象
     *
     * @param cardNumber 卡片编号
     * @param iconUrl    卡片头像地址
     * @param headImage  卡片背景地址
     * @param cardName   卡片名称
     * @return 待发送的 商务卡片 的消息对象
     */
    public static HMMessage createBusinessCardSendMessage(String cardNumber, String iconUrl, String headImage, String cardName) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMCardBusinessMessageBody(cardNumber, iconUrl, headImage, cardName));
        return hmMessage;
    }

    /**
     * 构造快捷语信息对象
     *
     * @param wordsId   快捷语id
     * @param headImage 快捷语头像
     * @param content   快捷语内容
     * @return 待发送的 快捷语 的消息对象
     */
    public static HMMessage createShortcutWordsSendMessage(String wordsId, String headImage, String content) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMShortcutWordsMessageBody(wordsId, headImage, content));
        return hmMessage;
    }

    /**
     * 构造文章信息对象
     *
     * @param articleLink      文章包地址
     * @param articleSmallPath 图片地址
     * @param articleTitle     标题
     * @param articleTime      发表时间
     * @param articleSource    来源
     * @return 待发送的文章消息对象
     */
    public static HMMessage createArticleSendMessage(String articleLink, String articleSmallPath, String articleTitle,
                                                     String articleTime, String articleSource) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMArticleMessageBody(articleLink, articleSmallPath, articleTitle, articleTime,
                articleSource));
        return hmMessage;
    }

    /**
     * 构造转账信息对象
     *
     * @param title   标题
     * @param content 内容
     */
    public static HMMessage createTransterSendMessage(String title, String content) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMTransferMessageBody(title, content));
        return hmMessage;
    }

    /**
     * 构造转账信息对象
     *
     * @param bodyContent 转账消息体
     */
    public static HMMessage createTransterSendMessage(HMTransferMessageBody bodyContent) {
        // Same null rule as the red-packet factory: a null body throws instead of producing an
        // empty message.
        if (bodyContent == null) {
            throw new NullPointerException();
        }
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(bodyContent);
        return hmMessage;
    }

    /**
     * 构造商品信息对象
     *
     * @param goodsTitle        商品标题
     * @param goodsRemark       商品描述
     * @param goodsImagePath    商品卡片图片
     * @param goodsTypeOrAmount 商品价格或类型
     * @return 待发送的商品消息对象
     */
    public static HMMessage createGoodsSendMessage(String goodsTitle, String goodsRemark, String goodsImagePath,
                                                   String goodsTypeOrAmount) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMGoodsMessageBody(goodsTitle, goodsRemark, goodsImagePath, goodsTypeOrAmount));
        return hmMessage;
    }

    /**
     * 构造语音信息对象
     *
     * @param localPath 语音文件路径
     * @param length    语音时长
     * @return 待发送的语音消息对象
     */
    public static HMMessage createVoiceSendMessage(String localPath, String length) {
        HMMessage hmMessage = createSendMessage();
        HMVoiceMessageBody body = new HMVoiceMessageBody(localPath, length);
        // A new voice message starts as PLAY_YES, the same value getPlayStatus reports for
        // non-voice bodies.
        body.setPlayStatus(PlayStatus.PLAY_YES.getValue());// 播放状态
        hmMessage.setBody(body);
        return hmMessage;
    }

    /**
     * 构造图片信息对象
     *
     * @param localPath   本地路径
     * @param isOriginPic 是否原图
     * @return 待发送的图片消息对象
     */
    public static HMMessage createImageSendMessage(String localPath, boolean isOriginPic) {
        HMMessage hmMessage = createSendMessage();
        HMImageMessageBody body = new HMImageMessageBody(localPath, isOriginPic);
        hmMessage.setBody(body);
        return hmMessage;
    }

    /**
     * 构造多端同显@信息对象
     *
     * @param content 本地显示文字
     * @param remind  @人id
     * @return 待发送的文本消息对象
     */
    public static HMMessage createMultiAtSendMessage(String content, ArrayList<String> remind) {
        HMMessage hmMessage = createSendMessage();
        hmMessage.setBody(new HMMultiAtMessageBody(content, remind));
        return hmMessage;
    }

    /**
     * 构造文本消息对象，内容为空时返回 null
     *
     * @param content 本地显示文字
     */
    public static HMMessage createTextSendMessage(String content) {
        HMMessage hmMessage = null;
        // Empty content returns null instead of a message; a null string throws
        // NullPointerException at this length call.
        if (content.length() > 0) {
            hmMessage = HMMessage.createSendMessage();
            hmMessage.setBody(new HMTextMessageBody(content));
        }
        return hmMessage;
    }

    /**
     * A null body yields null instead of throwing, unlike
     * createTransterSendMessage(HMTransferMessageBody).
     */
    public static HMMessage createTextSendMessage(HMTextMessageBody bodyContent) {
        HMMessage hmMessage = null;
        if (bodyContent != null) {
            hmMessage = HMMessage.createSendMessage();
            hmMessage.setBody(bodyContent);
        }
        return hmMessage;
    }

    public HMAMessage hmaObject() {
        return hmaObject;
    }

    public void setHmaObject(HMAMessage mHAMessage) {
        hmaObject = mHAMessage;
    }

    public HMMessageBody getBody() {
        // Each call reparses the body's JSON content into its fields whenever that content is
        // non-empty, so callers see parsed values; a body with no JSON content is returned
        // unchanged.
        if (body != null && !TextUtils.isEmpty(body.getJsonContent())) {
            body.jsonParse();
        }
        return body;
    }

    public void setBody(HMMessageBody msgBody) {
        body = msgBody;
    }

    /**
     * 获取消息内容
     */
    public String getContent() {
        // Empty string when no body is attached, e.g. for messages built by
        // createErrorChatReceiveMessage.
        return body != null ? body.toMsgBody() : "";
    }

    public int getMsgType() {
        // 0 without a body, the same code as MessageType.TEXT.
        return body != null ? body.getMsgType() : 0;
    }

    public int getKeyId() {
        return hmaObject.getKeyID();
    }

    public void setKeyId(int keyID) {
        hmaObject.setKeyID(keyID);
    }

    public String getMsgId() {
        return hmaObject.getMsgID();
    }

    public void setMsgId(String msgID) {
        hmaObject.setMsgID(msgID);
    }

    public int getChatType() {
        return hmaObject.getConversatcionType();
    }

    public void setChatType(int chatType) {
        hmaObject.setConversatcionType(chatType);
    }

    public Direction getDirect() {
        return hmaObject.getDirection();
    }

    public void setDirect(int direction) {
        // The int overload maps through Direction.setValue, so any value other than 0 or 1 becomes
        // SEND.
        hmaObject.setDirection(Direction.setValue(direction));
    }

    public void setDirect(Direction direction) {
        hmaObject.setDirection(direction);
    }

    public SendStatus getSendStatus() {
        return hmaObject.getSendState();
    }

    public void setSendStatus(int sendStatus) {
        // Unknown ints become SENDING; e.g. 9 maps to SENDING, not to SEND_NONE.
        hmaObject.setSendState(SendStatus.setValue(sendStatus));
    }

    public void setSendStatus(SendStatus sendStatus) {
        hmaObject.setSendState(sendStatus);
    }

    public int getPlayStatus() {
        // Only voice bodies track play state; every other message reports PLAY_YES (1).
        if (body != null && body instanceof HMVoiceMessageBody) {
            return ((HMVoiceMessageBody) body).getPlayStatus();
        }
        return PlayStatus.PLAY_YES.getValue();
    }

    public void setPlayStatus(int playStatus) {
        // Silently ignored for non-voice bodies.
        if (body instanceof HMVoiceMessageBody) {
            ((HMVoiceMessageBody) body).setPlayStatus(playStatus);
        }
    }

    public int getReadStatus() {
        return hmaObject.getReadState().getValue();
    }

    public void setReadStatus(int hisReadState) {
        // Unknown ints become READ_YES.
        hmaObject.setReadState(ReadStatus.setValue(hisReadState));
    }

    public int getReadBurnStatus() {
        return 0;
    }

    public void setReadBurnStatus(HMMessage.ReadBurnStatus readBurnStatus) {
    }

    public String getMsgTime() {
        return hmaObject.getMsgTime();
    }

    public void setMsgTime(String time) {
        hmaObject.setMsgTime(time);
    }

    public long getMsgLongTime() {
        // Parses the stored time string, passing 0 as the default to NumberUtils.getLong.
        return NumberUtils.getLong(hmaObject.getMsgTime(), 0);
    }

    public HMFromUserInfo getFromUserInfo() {
        return hmaObject.fromUserInfo();
    }

    public void setFromUserInfo(HMFromUserInfo fromInfo) {
        hmaObject.setFromInfo(fromInfo);
    }

    public HMToInfo getToInfo() {
        return hmaObject.getToInfo();
    }

    public void setToInfo(HMToInfo toinfo) {
        hmaObject.setToInfo(toinfo);
    }

    /**
     * 获取接收方信息中的 id
     *
     * @return 接收方 id
     */
    public String getOperId() {
        // Assumes the target info is a TransferParaModel, which both receive factories set; any
        // other HMToInfo subtype throws ClassCastException, and a missing target throws
        // NullPointerException.
        return ((TransferParaModel) hmaObject.getToInfo()).getId();
    }

    /**
     * 获取发送人的用户 id
     *
     * @return 发送人 id
     */
    public String getItemUserId() {
        // Assumes the sender info is a TransferUserModel; within this class only
        // createGroupReceiveMessage sets it, because the single-chat path fills target info only.
        return  ((TransferUserModel) hmaObject.fromUserInfo()).getUserID();
    }

    /**
     * @return true 为展示时间
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 设置是否展示时间
     *
     * @param isShow true 为展示时间
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * @return true为已选择，
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * @param isSelect true为选择，
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * @return true 为转发消息, false非
     */
    public boolean isTransfer() {
        return isTransfer;
    }

    /**
     * 设置是否为转发消息
     *
     * @param isTransfer true 为转发消息
     */
    public void setTransfer(boolean isTransfer) {
        // The key is reset to -1 whatever value is passed, including false; this needs hmaObject
        // to be set.
        hmaObject.setKeyID(-1);// 转发消息key 重设 为-1，
        this.isTransfer = isTransfer;
    }

    /**
     * Not parceled, so a rebuilt message starts at -1 again.
     */
    private int openState = -1;// 是否打开阅后即焚的对话 -1 未打开，1 打开过 2隐藏过

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; record and body both go through Java
        // serialization, and isTransfer is the only flag kept.
        dest.writeSerializable(hmaObject);
        dest.writeSerializable(body);
        dest.writeBooleanArray(new boolean[]{isTransfer});
    }

    /**
     * Integer codes returned by getMsgType; they match the msgMediaType values checked in the
     * receive factories (11, 100). They are not numbered in declaration order: IMAGE is 1, VOICE
     * is 2, and receipts use 100.
     */
    public static class MessageType {
        // 文本信息
        public final static int TEXT = 0;
        // 音频信息
        public final static int VOICE = 2;
        // 图片信息
        public final static int IMAGE = 1;
        // 商品信息
        public final static int GOODS = 3;
        // 转账信息
        public final static int TRANSFER = 4;
        // 文章信息
        public final static int ARTICLE = 5;
        // 多端同显@信息
        public final static int MULTIAT = 6;
        // 快捷语
        public final static int SHORTCUT_WORDS = 7;
        // 商务卡片
        public final static int BUSINESS_CARD = 8;
        // 群名片
        public final static int GROUP_CARD = 9;

        // 分享信息
        public final static int SDK_SHARE = 10;
        // 模板信息
        public final static int PROMPT = 11;
        // 商城
        public final static int SHOP = 12;

        // 砍价
        public final static int BARGAIN = 13;

        // 位置信息
        public final static int LOCATION = 14;
        // 红包信息
        public final static int PACKET = 15;

        // 视频信息
        public final static int VIDEO = 16;
        // 收条信息
        public final static int RECEIPT = 100;
    }

    /**
     * 消息方向
     */
    public enum Direction {
        /**
         * SEND is 0 and RECEIVE is 1, the ints accepted by setDirect(int).
         */
        SEND(0),
        RECEIVE(1);

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Field initializers run before the constructor body, so each constant ends up with its
         * constructor argument and this 0 never survives.
         */
        private int value = 0;

        /**
         * Linear search over values(); any unmatched int, e.g. 5, returns SEND.
         */
        static public Direction setValue(int type) {
            for (Direction msgSend : Direction.values()) {
                if (type == msgSend.getValue()) {
                    return msgSend;
                }
            }
            return Direction.SEND;
        }
    }

    /**
     * 阅后销毁
     */
    public enum ReadBurnStatus {
        /**
         * 阅后销毁关闭
         */
        CLOSE(0),
        /**
         * 阅后即焚
         */
        BURN_NOW(1),
        /**
         * 阅后 10秒焚
         */
        BURN_10S(2),
        /**
         * 阅后 5分钟焚
         */
        BURN_5M(3),
        /**
         * 阅后 1小时焚
         */
        BURN_1H(4),
        /**
         * 阅后 1天焚
         */
        BURN_24H(5);

        ReadBurnStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * As in Direction, the constructor overwrites this initial 0 for every constant.
         */
        private int value = 0;

        /**
         * Unmatched ints return CLOSE, e.g. 7 gives CLOSE, so burning is off for unknown codes.
         */
        static public ReadBurnStatus setValue(int type) {
            for (ReadBurnStatus msgSend : ReadBurnStatus.values()) {
                if (type == msgSend.getValue()) {
                    return msgSend;
                }
            }
            return ReadBurnStatus.CLOSE;
        }
    }

    /**
     * 语音播放状态
     */
    public enum PlayStatus {
        PLAY_NO(0),
        PLAY_YES(1);

        PlayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value = 1;

        /**
         * Unmatched ints return PLAY_YES, e.g. 2 gives PLAY_YES.
         */
        static public PlayStatus setValue(int type) {
            for (PlayStatus msgSend : PlayStatus.values()) {
                if (type == msgSend.getValue()) {
                    return msgSend;
                }
            }
            return PlayStatus.PLAY_YES;
        }
    }

    /**
     * 消息状态
     */
    public enum SendStatus {
        /**
         * SEND_NONE is -1, so valid codes run from -1 to 5.
         */
        SEND_NONE(-1),
        SEND(0),
        FAILED(1),
        SENDING(2),
        SEND_NO(3),
        ARRIVED(4),
        HAVE_READ(5);// 已读

        SendStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value = 0;

        /**
         * Unmatched ints such as 6 or -2 return SENDING rather than SEND_NONE.
         */
        static public SendStatus setValue(int type) {
            for (SendStatus msgSend : SendStatus.values()) {
                if (type == msgSend.getValue()) {
                    return msgSend;
                }
            }
            return SendStatus.SENDING;
        }
    }

    /**
     * 读取状态
     */
    public enum ReadStatus {
        READ_NO(0),
        READ_YES(1);

        ReadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value = 1;

        /**
         * Unmatched ints return READ_YES, so unknown states count as read.
         */
        static public ReadStatus setValue(int type) {
            for (ReadStatus msgSend : ReadStatus.values()) {
                if (type == msgSend.getValue()) {
                    return msgSend;
                }
            }
            return ReadStatus.READ_YES;
        }
    }
}
