/*
 * Android Handler that, on any message at all, shuts down its owning NetworkClient's connection on
 * the handler's own thread.
 */
package com.belriren;

import android.os.Handler;
import android.os.Message;

final class ClientHandler extends Handler
{

    final NetworkClient owner;

    public ClientHandler(NetworkClient networkclient)
    {
        owner = networkclient;
    }

    @Override
    public final void handleMessage(Message message)
    {
        owner.shutdown();
    }
}
