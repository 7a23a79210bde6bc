/*
 * Requests a translation from the Google Translate web endpoint and passes the joined text to a
 * callback. googleTranslate picks one of nine stored seed strings at random. callJsFunction then
 * runs the gettk.js asset in a script engine to compute a request token from the text and seed,
 * and googleTranslateText sends the request and parses the JSON reply. The callback receives an
 * empty string when the request or the JSON parsing fails, while a failed token step only leaves
 * tk empty and the request is still sent.
 */
package com.zenvirix.huachat.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.retrofit.ApiService;
import com.zenvirix.huachat.manager.retrofit.RxSchedulerHepler;
import com.zenvirix.huachat.module.index.HuaChatApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslateUtils {

    //根据字符串,读取js的方法传入参数
    public static void googleTranslate(String text, String fromLang, String toLang, HHSoftCallBack callBack) {
        // Nine fixed seed strings. nextInt(9) yields indices 0 to 8, so that bound must match the
        // list size.
        List<String> tkkList = new ArrayList<>();
        tkkList.add("406644.3293161072");
        tkkList.add("422388.3876711001");
        tkkList.add("422392.71207223");
        tkkList.add("434485.3556949759");
        tkkList.add("406398.2087938574");
        tkkList.add("444444.1050258596");
        tkkList.add("445678.1618007056");
        tkkList.add("444000.1270171236");
        tkkList.add("445111.1710346305");
        String tk = callJsFunction(text, tkkList.get(new Random().nextInt(9)));
        googleTranslateText(text, tk, fromLang, toLang, callBack);
    }

    public static String callJsFunction(String text, String ttk) {
        //1. 得到JS引擎
        ScriptEngineManager manager = new ScriptEngineManager();
        // A null engine makes eval throw inside the try, so a missing JavaScript engine also
        // produces an empty token.
        ScriptEngine engine = manager.getEngineByName("javascript");
        try {
            //正常调用js 先执行js
            engine.eval(StreamUtils.getAssetsStr(HuaChatApplication.getInstance().getApplicationContext(),
                    "gettk.js"));
            //再从js 中寻找到tk  并返回
            if (engine instanceof Invocable) {
                Invocable in = (Invocable) engine;
                // Calls the script's tk function with the text and seed and returns its result as
                // a string. An engine that is not Invocable returns an empty string.
                String tk = in.invokeFunction("tk", text, ttk).toString();
                Log.i("zsj", "js.tk==" + tk);
                return tk;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("zsj", "js.tk.e==" + e.getMessage());
            return "";
        }
    }

    public static void googleTranslateText(String text, String tk, String fromLang, String toLang,
                                           HHSoftCallBack callBack) {
        // A one-element array lets the anonymous observer update the result, since captured locals
        // must stay effectively final.
        String[] result = new String[]{""};
        // Only the text is URL-encoded; the language codes and token are appended as given.
        String url = "https://translate.google.cn/translate_a/single?client=webapp&sl=" + fromLang + "&tl=" + toLang +
                "&hl=en&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&ie=UTF-8&oe=UTF-8&otf=1&ssel=0" +
                "&tsel=0&kc=1&tk=" + tk + "&q=" + HHSoftEncodeUtils.encodeURL(text);
        ApiService apiService = HHSoftRetrofitManager.getInstance().create("https://translate.google.cn/",
                ApiService.class);
        apiService.getRequest(url).map(body -> {
            // Reads the body line by line and joins the lines without separators. The JSON parse
            // that follows does not depend on line breaks between tokens.
            InputStream inputStream = body.byteStream();
            StringBuilder code = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                code.append(str);
            }
            return code.toString();
        }).compose(RxSchedulerHepler.ioToMain()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String s) {
                Log.i("chen", "googleTranslateText==" + s);
                try {
                    // The reply's first element is an array of segments whose first entries are
                    // translated pieces. They are concatenated, skipping empty and "null" pieces,
                    // so [[["Hello ","..."],["world","..."]]] gives "Hello world".
                    JSONArray jsonArray = new JSONArray(s);
                    JSONArray jsonArray1 = jsonArray.optJSONArray(0);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        String resultString = jsonArray1.optJSONArray(i).getString(0);
                        if (!TextUtils.isEmpty(resultString) && !"null".equals(resultString)) {
                            if (TextUtils.isEmpty(result[0])) {
                                result[0] = resultString;
                            } else {
                                result[0] += resultString;
                            }
                        }
                    }
                    callBack.callBack(result[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result[0] = "";
                    callBack.callBack(result[0]);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A request error reports an empty string, which translate treats as a failed
                // translation.
                result[0] = "";
                callBack.callBack(result[0]);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
