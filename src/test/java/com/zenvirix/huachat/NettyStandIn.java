package com.zenvirix.huachat;

import com.zenvirix.stub.netty.NettyStandInServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the domain-service IM stand-in on 127.0.0.1:53045 around each test:
 * {@code @Rule public NettyStandIn im = new NettyStandIn();}
 */
public class NettyStandIn extends ExternalResource {

    public final NettyStandInServer server = new NettyStandInServer();

    @Override
    protected void before() throws Throwable {
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
