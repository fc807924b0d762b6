/*
 * Client stub whose connect, progress, pause, resume and disconnect methods all have empty bodies.
 */
package com.heytap.sauaar.client;

public class SauServiceStub {

    public void connect() {}

    public void notifyProgress(int what, int status, boolean initiative){

    }

    public void disconnect(){}

    public void pause(){}

    public void resume(){}
}
