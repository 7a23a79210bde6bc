/*
 * Starts one RabbitMQ broker per JVM by running a bash script, then waits until the broker accepts
 * connections before any test that uses this rule runs. JUnit calls before(), which goes to the
 * static start(). The static process field is shared state, so later rules and other test classes
 * reuse the first broker. connection() both probes for readiness during start-up and gives tests
 * their own connection with the app's credentials.
 */
package com.zenvirix.huachat;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.zenvirix.rabbitmq.constant.ConstantParam;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * A real RabbitMQ broker for the tests (app/rabbitmq.sh, Debian's rabbitmq-server on 127.0.0.1:5672 with the
 * app's user), started once for the test run and stopped when the JVM ends. {@code broker.connection()} gives a
 * connection with the app's user, to play the server's side.
 */
public class RabbitBroker extends ExternalResource {

    private static Process process;

    @Override
    protected void before() throws Throwable {
        start();
    }

    /**
     * synchronized together with the null check, so two rules starting at once launch only one
     * script.
     */
    private static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        File dir = Files.createTempDirectory("rabbitmq").toFile();
        // The temp directory is the script's one argument and also holds the merged output log.
        // "rabbitmq.sh" resolves against the JVM's working directory.
        process = new ProcessBuilder("bash", new File("rabbitmq.sh").getAbsolutePath(), dir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        // Registered right after launch, so the broker is stopped even if start-up then fails. The
        // script's descendants are destroyed first, because destroying bash alone leaves its
        // children running.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
        }));
        // 300 tries with 100 ms sleeps allow at least about 30 seconds, plus the time each failed
        // connection attempt takes.
        for (int i = 0; i < 300; i++) {
            try {
                connection().close();
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the broker did not start, see " + dir + "/out.log");
    }

    public static Connection connection() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setPort(ConstantParam.ConnectionParam.PORT);
        factory.setUsername(ConstantParam.ConnectionParam.USERNAME);
        factory.setPassword(ConstantParam.ConnectionParam.PASSWORD);
        return factory.newConnection();
    }
}
