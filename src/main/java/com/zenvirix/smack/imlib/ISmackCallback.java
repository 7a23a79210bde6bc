/*
 * Nests IBaseCallback: success with no value, or an integer error code.
 */
package com.zenvirix.smack.imlib;

public interface ISmackCallback {

    interface IBaseCallback {
        void onSuccess();

        void onError(int errorCode);
    }
}
