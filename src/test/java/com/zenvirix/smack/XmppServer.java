/*
 * A JUnit class rule that starts the chat server through a shell script before the first test
 * class that uses it, and stops it from a JVM shutdown hook, so every chat test shares one server.
 */
package com.zenvirix.smack;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * The chat server of the chat tests (app/prosody.sh: prosody, domain sx, accounts ann, bob and carl with the
 * password "secret"): {@code @ClassRule public static XmppServer xmpp = new XmppServer();}. It is started once
 * for the whole test run, on its first use, and stopped when the JVM ends.
 */
public class XmppServer extends ExternalResource {

    public static final String PASSWORD = "secret";

    private static final File DIR = new File("target/xmpp");

    @Override
    protected void before() throws Throwable {
        // The test classes run in several class loaders: the system property marks the one start.
        synchronized (System.class) {
            if (System.getProperty("xmpp.started") != null) {
                return;
            }
            run("start");
            System.setProperty("xmpp.started", "1");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    run("stop");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
        }
    }

    private static void run(String command) throws Exception {
        // The script receives the command and the absolute path of target/xmpp, resolved against
        // the working directory, and its output goes to the test output.
        Process process = new ProcessBuilder("bash", "prosody.sh", command, DIR.getAbsolutePath())
                .inheritIO().start();
        // Any non-zero exit makes the rule fail, and with it every test in the class.
        if (process.waitFor() != 0) {
            throw new IllegalStateException("prosody.sh " + command + " failed");
        }
    }
}
