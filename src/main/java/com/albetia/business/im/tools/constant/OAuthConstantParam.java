/*
 * Holds the fixed endpoints and keys used by the login and payment flows. BASE_IP plus
 * METHOD_GET_CODE gives the authorize URL that OAuthUI loads. AES_DEFAULT_KEY and PUBLISH_KEY feed
 * the login-name and ticket encryption in OAuthUI. PayConstants holds the pay host and its own
 * public key.
 */
package com.albetia.business.im.tools.constant;

public class OAuthConstantParam {
    public static final String AES_DEFAULT_KEY = "YOUR_AES_KEY_16B";
    /**
     * Passed to RSAEncrypt.loadPublicKeyByStr to encrypt both the login name and the pass ticket
     * in OAuthUI.
     */
    public static final String PUBLISH_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqF/11u/Vcq4hUGZFmxK/MkXmJMR5tWDWn0Jc2LZAMQ7+7tVHkdcKYUYMv4ugdfwHtHVKvLbRTyMS+oTOVoZEg4WlN1ky2fX9+bzinVFcGyfeW/QY1eVTKKk/AHyGLy0lM4C9zxRhGUw8yEv319Xl5DppgpNzRuzxhSK+yEHRS/Fe6f331kVzzbCZWQz7HMoaiIfo7pWt8iwgODjALez7UwlGysREtAzBPlV5Id0w8GyuDtUimSYc2fDe84OZh+RWgUUBlRNAu5ToXfYWZms3ePgTxykCLJf0A7pOyrDOIqPSG4Qd55I61iHY7Ou6tKNYUTy4TOyZ970zmCIGyCnV3wIDAQAB";

    public static final String IP = "https://auth.service.example/";

    public static final String ROUTE = "connect/";

    /***************************************
     * <b>接口名称</b>：授权确认认证码接口 <br />
     * <b>接口路由</b>：connect/authorize <br />
     * <b>接口类型</b>：GET <br />
     ****************************************/
    public static final String METHOD_GET_CODE = "authorize";

    public static final String BASE_IP = IP + "" + ROUTE;


    public static final class PayConstants {
        public static final int HX_PAY_PARAM_ENCRYPT_VERCODE = 30;
        /**
         * Same value as the minimum version code AgentActivity checks before it opens the pay
         * page.
         */
        public static final int HX_PAY_SUPPORTED_VERCODE = 9;

        public static final String IP = "https://pay.service.example/";
        public static final String PUBLISH_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtCTMDWS5wfWTI+7KmsyEkjkviPEApKvBDnhB6fQROtOF7WbrjaodZBkLRMn3y3D8P1w9xg/bMKXEz0ebT8kyOjF3CNVDMfiFHniLoPi6njKW9CjOLTu+nXBiZ3EFLQBssNrsUzEe/HEPejhalxTAQHGfeqcqfAdny14V+11/IMAyhHIIsJ38BxQwT37dgdzRREe0fsqB2KkIHoF1HxhAWGlF6Tq09z9wmho3cS82QhTtt8GMN5HvmTs6R5Po+QSVf8XRsn77b3A7c13SDrFnnD65ywIESugxxEJBvXMk43Ppn3xWRMlv0KZczRcV2SLZul1ehPh1U7Fn+IGawiHgVQIDAQAB";

        /**
         * These are full URLs. DataManager instead passes IP and the "hm/hxpay" or "hm/confirmpay"
         * path separately.
         */
        public static final String METHOD_VERIFY_PAY = IP + "hm/hxpay";
        public static final String METHOD_CONFIRM_PAY = IP + "hm/confirmpay";
    }
}
