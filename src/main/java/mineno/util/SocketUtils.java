package mineno.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public final class SocketUtils {
	private SocketUtils() {

	}

	public static void tryClose(Socket socket) {
		if (null == socket)
			return;
		try {
			// Streams are closed before the socket. Closing either stream also closes the socket.
			StreamUtils.tryClose(socket.getInputStream());
			StreamUtils.tryClose(socket.getOutputStream());
			socket.close();
		} catch (IOException e) {
			// An unconnected socket has no streams; it is still closed.
			StreamUtils.tryClose(socket);
		}
	}

	public static void tryClose(ServerSocket svrSocket) {
		if (null == svrSocket)
			return;
		try {
			svrSocket.close();
		} catch (IOException e) {
			// Ignored
		}
	}

	/**
	 * finishConnect completes a pending non-blocking connect; its failure is ignored so close
	 * still runs. A channel with no pending connect is left as it is.
	 */
	public static void tryDisconnect(SocketChannel channel) {
		if (null == channel || !channel.isConnectionPending())
			return;
		try {
			channel.finishConnect();
		} catch (IOException e) {
			// Ignored
		}
	}
	
	/**
	 * Null is ignored and every IOException is swallowed, as in the other tryClose overloads.
	 */
	public static void tryClose(SocketChannel channel) {
		if (null == channel)
			return;
		tryDisconnect(channel);
		try {
			channel.close();
		} catch (IOException e) {
			// Ignored
		}
	}

	public static void tryClose(ServerSocketChannel channel) {
		if (null == channel)
			return;
		try {
			channel.close();
		} catch (IOException e) {
			// Ignored
		}
	}

	public static void tryClose(Selector selector) {
		if (null == selector)
			return;
		try {
			selector.close();
		} catch (IOException e) {
			// Ignored
		}
	}
}
