/*
 * Runs TcpClient against a real ServerSocket on loopback. In the first test, the client's blocking
 * run loop runs on a worker thread while the test plays the server. It accepts the connection,
 * writes newline-ended lines, takes them from a queue the listener fills on the worker, checks
 * that sendMessage keeps order, and checks that stopClient ends run. The second test runs the
 * client with nothing accepting on the port and reads the error report it writes to external
 * storage. mountStorage makes that storage available before each test.
 */
package com.alvatia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {

    /** The folder where Constant.writeAFile leaves its error reports. */
    static File errorLogs() {
        return new File(Environment.getExternalStorageDirectory(), "GPSVTS/log");
    }

    @Before
    public void mountStorage() {
        // Mounts the shadow external storage so that error reports written during a test land in
        // errorLogs().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void handsLinesToTheListenerSendsBytesAndStops() throws Exception {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
        final TcpClient client = new TcpClient(new TcpClient.OnMessageReceived() {
            @Override
            public void messageReceived(String message) {
                received.add(message);
            }
        });
        try (ServerSocket server = new ServerSocket(TcpClient.SERVER_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
            assertFalse(client.isConnectedWithTCP());
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    client.run("127.0.0.1");
                }
            });
            worker.start();
            // Blocks until the worker's run call connects.
            Socket peer = server.accept();
            OutputStream toClient = peer.getOutputStream();
            toClient.write("first line\nsecond line\n".getBytes("UTF-8"));
            toClient.flush();
            // Polling with a timeout turns a missing line into a failure instead of a hang; each
            // line arrives without its newline.
            assertEquals("first line", received.poll(5, TimeUnit.SECONDS));
            assertEquals("second line", received.poll(5, TimeUnit.SECONDS));
            assertTrue(client.isConnectedWithTCP());

            // Lines sent one after another reach the server in that order.
            for (int i = 0; i < 100; i++) {
                // Every call must report success; the reads below then show the hundred lines
                // arrived in the order sent.
                assertTrue(client.sendMessage(("ping " + i + "\n").getBytes("UTF-8")));
            }
            BufferedReader fromClient = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
            for (int i = 0; i < 100; i++) {
                assertEquals("ping " + i, fromClient.readLine());
            }

            client.stopClient();
            // run must return within five seconds of stopClient, and the connection flag must drop
            // afterwards.
            worker.join(5000);
            assertFalse(worker.isAlive());
            assertFalse(client.isConnectedWithTCP());
            peer.close();
        }
    }

    @Test
    public void refusedConnectionWritesAnErrorReport() throws Exception {
        // run is called on the test thread with a null listener, so it must return after the
        // refused connection for the checks below to run.
        new TcpClient(null).run("127.0.0.1");

        File[] reports = errorLogs().listFiles();
        // Exactly one report, named with the "_error_log.txt" suffix.
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().endsWith("_error_log.txt"));
        String report = new String(java.nio.file.Files.readAllBytes(reports[0].toPath()), "UTF-8");
        assertTrue(report.startsWith("###Error Report collected on : "));
        assertTrue(report.contains("ConnectException"));
    }
}
