/*
 * Reports an operation's completion or its integer failure code.
 */
package com.zenvirix.smack.imlib;

import android.os.RemoteException;

public interface IOperationCallback {
    void onComplete() throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;
}
