package com.zenvirix.huachat;

import com.zenvirix.stub.api.ApiStandInServer;

import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * Runs the API stand-in on a fresh replies folder around each test: {@code @Rule public ApiStandIn api = new ApiStandIn();}
 * then {@code api.server.reply("login", json)} before the call and {@code api.server.lastParams("login")} after it.
 */
public class ApiStandIn extends ExternalResource {

    public final ApiStandInServer server = new ApiStandInServer();

    @Override
    protected void before() throws Throwable {
        // Each test gets a new temporary replies folder, so replies set by an earlier test are not
        // in it.
        server.start(Files.createTempDirectory("replies").toFile());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
