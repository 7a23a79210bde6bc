package com.zenvirix.huachat.constant;

import retrofit2.Call;

/**
 * 公共返回码code
 */
public class code {

    /**
     * 默认请求失败回调
     *
     * @param call 请求方法
     */
    private void defaultFailureCallBack(Call<String> call) {
    }
}
