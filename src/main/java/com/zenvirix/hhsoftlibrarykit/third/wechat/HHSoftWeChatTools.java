/*
 * Singleton wrapper over one IWXAPI, created and registered with the configured app id on first
 * use, so HHSoftThirdTools.init must have run first. pay copies the server's fields into a PayReq.
 * shareToWeChat builds a web-page or an image message, attaches a 150-pixel JPEG thumbnail when an
 * image is at hand, picks the scene and sends it. Both return the result of sendReq, which only
 * says whether the request was handed over, not how it ended.
 */
package com.zenvirix.hhsoftlibrarykit.third.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Payment and sharing through the WeChat SDK, with the app id given to HHSoftThirdTools. WeChat
 * answers a payment in WXPayEntryActivity.
 */
public class HHSoftWeChatTools {

    /**
     * Side of the thumbnail sent with a share, in pixels; WeChat takes thumbnails up to 32 KB.
     */
    private static final int THUMB_SIZE = 150;

    private static HHSoftWeChatTools instance;

    /**
     * Null until api() first runs; that method is synchronized, so two threads cannot create two
     * instances.
     */
    private IWXAPI api;

    private HHSoftWeChatTools() {
    }

    public static synchronized HHSoftWeChatTools getInstance() {
        if (instance == null) {
            instance = new HHSoftWeChatTools();
        }
        return instance;
    }

    private synchronized IWXAPI api() {
        if (api == null) {
            String appId = HHSoftThirdTools.getParam(HHSoftThirdTools.KEY_WECHAT_APP_ID);
            // The true flag asks the SDK to check the WeChat app's signature.
            api = WXAPIFactory.createWXAPI(HHSoftThirdTools.getContext(), appId, true);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * Asks WeChat to pay the prepared order; false when the request could not be handed to WeChat.
     */
    public boolean pay(HHSoftWeChatPayInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        return api().sendReq(req);
    }

    /**
     * Sends the share to WeChat (see HHSoftShareInfo). May fetch the image address, so it runs off
     * the main thread. False when the request could not be handed to WeChat.
     */
    public boolean shareToWeChat(HHSoftShareInfo info) {
        WXMediaMessage message;
        String transaction;
        Bitmap thumbSource;
        // Type 1 builds an image message whose thumbnail is the image itself; any other type
        // shares the link.
        if (info.getWechatShareType() == 1) {
            Bitmap image = shareImage(info);
            message = new WXMediaMessage(new WXImageObject(image));
            thumbSource = image;
            transaction = "img";
        } else {
            message = new WXMediaMessage(new WXWebpageObject(info.getLinkUrl()));
            message.title = info.getShareTitle();
            message.description = info.getShareDesc();
            thumbSource = info.getThumpBitmap();
            transaction = "webpage";
        }
        if (thumbSource != null) {
            // Without a source image no thumbnail is attached, so a web page goes without a
            // preview picture.
            message.thumbData = thumbData(thumbSource);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix makes each request's transaction distinct, for example "img"
        // followed by the current millisecond count.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = message;
        // Only scene 1 goes to the timeline; 0 and every other value go to a chat.
        req.scene = info.getWechatShareScene() == 1 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        return api().sendReq(req);
    }

    /**
     * The local image, else the image at the address, else the thumbnail.
     */
    private Bitmap shareImage(HHSoftShareInfo info) {
        if (!TextUtils.isEmpty(info.getLocalImagePath())) {
            return BitmapFactory.decodeFile(info.getLocalImagePath());
        }
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            // Opens the address on the calling thread; try-with-resources closes the stream even
            // when decoding fails.
            try (InputStream in = new URL(info.getImageUrl()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info.getThumpBitmap();
    }

    private static byte[] thumbData(Bitmap source) {
        // Always scales to 150x150 with filtering; JPEG at quality 85 then keeps the thumbnail
        // bytes small.
        Bitmap thumb = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
