/*
 * Opens a socket to the given host on a fixed port and, on the caller's thread, reads it line by
 * line, passing each line to a listener until end of stream, an error or stopClient. sendMessage
 * needs the stream that run creates, so it returns false and stops the client until run has
 * connected. stopClient ends the read loop, closes stream and socket and drops the listener; run
 * does not restore the listener, so running the same instance again stops at the first line read.
 * Any failure in reading, writing or closing is turned into a text report and passed to
 * Constant.writeAFile.
 */
package com.alvatia.services;

import android.util.Log;

import com.alvatia.utils.Constant;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Line-based TCP client. run blocks the calling thread while it reads lines; sendMessage writes
 * raw bytes on one background thread, in the order of the calls.
 */
public class TcpClient {

    /**
     * Static and overwritten by each run call, so every instance sees the last address passed.
     */
    public static String SERVER_IP = Const.API_URL; //server IP address

    // sends message received notifications
    private OnMessageReceived mMessageListener = null;
    // while this is true, the server will continue running
    private boolean mRun = false;
    // used to read messages from the server
    private BufferedReader mBufferIn;
    // Just the port number, server listening
    public static final int SERVER_PORT = 9965;
    /**
     * Last line read; cleared by stopClient.
     */
    private String mServerMessage;

    /**
     * Set only by run; stays null until a connection is attempted.
     */
    Socket socket;
    /**
     * Created by run once connected, and set back to null by stopClient.
     */
    DataOutputStream outToServer;
    // At most one send thread, which ends when idle: writes run one at a time, in call order.
    private final ExecutorService sendExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * The listener is called on the thread that runs run, once per line.
     */
    public TcpClient(OnMessageReceived listener) {
        mMessageListener = listener;
    }

     /**
      * Returns true when a write was queued, not when it was delivered. A missing stream or
      * closed socket stops the client and returns false. A write error is logged to file and also
      * stops the client.
      */
     public boolean sendMessage(final byte[] message) {
        boolean retVal = false;

        // Concatenating a byte array prints its type and identity hash, not its bytes.
        System.out.println("Hi 22 "+message);

        if (outToServer != null) {
            System.out.println("Hi 33 "+message);
            // Closure is checked when the write is queued; if the socket closes before the task
            // runs, the write throws and the catch stops the client.
            if (socket != null && !socket.isClosed()) {
                retVal = true;
                sendExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads the field when the task runs, so if stopClient has already
                            // nulled it, the resulting exception is caught and stops the client
                            // again.
                            outToServer.write(message);
                            outToServer.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder e1 = new StringBuilder();
                            Date currentDate = new Date();
                            e1.append("Error Report collected on : ").append(currentDate.toString())
                                    .append('\n').append('\n');
                            e1.append("Informations :").append('\n').append('\n').append('\n');
                            e1.append("Stack:\n");
                            final Writer result = new StringWriter();
                            final PrintWriter printWriter = new PrintWriter(result);
                            e.printStackTrace(printWriter);
                            e1.append(result.toString());
                            printWriter.close();
                            e1.append('\n');
                            e1.append("**** End of current Report ***");
                            Log.e(UnCaughtException.class.getName(),
                                    "Error while sendErrorMail" + e1);
                            Constant.writeAFile(e1.toString());

                            // Also ends the read loop in run, since stopClient clears mRun and
                            // closes the socket.
                            stopClient();
                        }
                    }
                });

            } else {
                stopClient();
            }

            System.out.println("Hi 44 "+message);
        }else{
            System.out.println("Hi output stream null");
            stopClient();
        }
        return retVal;
    }

    /**
     * True while connected: false before any connection and once the socket is closed.
     */
    public boolean isConnectedWithTCP() {
        if (socket != null) {
            // isClosed turns true only after a local close, so a connection dropped by the server
            // still reads as connected until readLine returns null and stopClient closes it.
            return !socket.isClosed();
        }
        return false;
    }

    public void run(String serverAddress) {
        // A null address does nothing: no connection, and mRun is left unchanged.
        if (serverAddress != null) {
            SERVER_IP = serverAddress;
            mRun = true;
            try {
                // Resolution and connection failures go to the outer catch, and no retry follows.
                InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
                //create a socket to make the connection with the server
                socket = new Socket(serverAddr, SERVER_PORT);

                try {
                    //sends the message to the server
                    outToServer = new DataOutputStream(socket.getOutputStream());
                    mBufferIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                    //in this while the client listens for the messages sent by the server
                    while (mRun) {
                        if (socket != null && !socket.isClosed()) {
                            // Blocks until a newline or end of stream; null means the server
                            // closed, which stops the client and ends the loop. A stopClient from
                            // another thread closes the socket, so this call throws and the inner
                            // catch writes a report.
                            mServerMessage = mBufferIn.readLine();
                            Log.i("TCP", "Msg received mServerMessage " + mServerMessage);
                            if (mServerMessage != null && mMessageListener != null) {
                                //pass the received line to the listener
                                mMessageListener.messageReceived(mServerMessage);
                            } else {
                                // Reached also when the listener has been cleared, so a line read
                                // after stop is dropped and the loop ends.
                                stopClient();
                            }
                        } else {
                            stopClient();
                        }

                    }

                } catch (Exception e) {
                    Log.e("TCP", "S: Error", e);
                    StringBuilder e1 = new StringBuilder();
                    Date currentDate = new Date();
                    e1.append("Error Report collected on : ").append(currentDate.toString())
                            .append('\n').append('\n');
                    e1.append("Informations :").append('\n').append('\n').append('\n');
                    e1.append("Stack:\n");
                    final Writer result = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(result);
                    e.printStackTrace(printWriter);
                    e1.append(result.toString());
                    printWriter.close();
                    e1.append('\n');
                    e1.append("**** End of current Report ***");
                    Log.e(UnCaughtException.class.getName(),
                            "Error while sendErrorMail" + e1);
                    Constant.writeAFile(e1.toString());

                } finally {
                    // Runs when the loop ends normally too; closing a socket that stopClient
                    // already closed has no effect.
                    socket.close();
                }
            } catch (Exception e) {

                // Also catches an exception thrown by the close in the finally block above.
                Log.e("TCP", "C: Error", e);
                StringBuilder e1 = new StringBuilder();
                Date currentDate = new Date();
                e1.append("Error Report collected on : ").append(currentDate.toString())
                        .append('\n').append('\n');
                e1.append("Informations :").append('\n').append('\n').append('\n');
                e1.append("Stack:\n");
                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                e1.append(result.toString());
                printWriter.close();
                e1.append('\n');
                e1.append("**** End of current Report ***");
                Log.e(UnCaughtException.class.getName(),
                        "Error while sendErrorMail" + e1);
                Constant.writeAFile(e1.toString());
            }

        }
    }

    public void stopClient() {
        System.out.println("Hi Tcp stop client called :::: ");
        // Cleared first so that the read loop exits at its next check even if closing fails.
        mRun = false;
        try {
            if (outToServer != null) {
                // Pushes any buffered bytes out before the stream and socket are closed.
                outToServer.flush();
                outToServer.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            StringBuilder e1 = new StringBuilder();
            Date currentDate = new Date();
            e1.append("Error Report collected on : ").append(currentDate.toString())
                    .append('\n').append('\n');
            e1.append("Informations :").append('\n').append('\n').append('\n');
            e1.append("Stack:\n");
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            e1.append(result.toString());
            printWriter.close();
            e1.append('\n');
            e1.append("**** End of current Report ***");
            Log.e(UnCaughtException.class.getName(),
                    "Error while sendErrorMail" + e1);
            Constant.writeAFile(e1.toString());
        }

        // After this the instance delivers no more lines; sendMessage returns false because the
        // stream is gone.
        mMessageListener = null;
        mBufferIn = null;
        outToServer = null;
        mServerMessage = null;
    }

    //Callback for each line received from the server
    public interface OnMessageReceived {
        /**
         * Runs on the reading thread, so an implementation that updates UI must move the work to
         * the main thread itself.
         */
        public void messageReceived(String message);
    }
}
