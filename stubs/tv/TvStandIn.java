package tv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TV and its game app (not the real TV): a small HTTP server on 127.0.0.1
 * answering what the phone asks. It plays no blackjack; whoever drives it pushes the game's
 * messages with push() and reads what the phone posted with nextPost(). The port comes from the
 * system property "tv.port" (0, the default, takes any free port).
 */
public class TvStandIn {

	public static final String PORT = "tv.port";

	private final ServerSocket server;

	/** Messages pushed for each connected device, waiting for its long poll. */
	private final Map<String, BlockingQueue<String>> pushed = new ConcurrentHashMap<>();

	/** What the phone posted to the queue, each as { device id, JSON body }, in order. */
	private final BlockingQueue<String[]> posted = new LinkedBlockingQueue<>();

	private volatile String status = "RUNNING";
	private volatile int connectStatus = 200;

	public TvStandIn() throws IOException {
		server = new ServerSocket(Integer.getInteger(PORT, 0), 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "tv-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread worker = new Thread(() -> serve(socket), "tv-stand-in-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private String base() {
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	/** The device description URL, which UPnP discovery hands the phone. */
	public String descriptionUrl() {
		return base() + "dd.xml";
	}

	/** The TV app's status that /info reports (RUNNING unless set). */
	public void setStatus(String status) {
		this.status = status;
	}

	/** The status /connect answers (200 unless set, e.g. 409 when busy). */
	public void setConnectStatus(int connectStatus) {
		this.connectStatus = connectStatus;
	}

	public boolean isConnected(String deviceId) {
		return pushed.containsKey(deviceId);
	}

	/** Sends a game message to a connected device through its long poll. */
	public void push(String deviceId, String json) {
		pushed.get(deviceId).add(json);
	}

	/** The next { device id, JSON body } that the phone posted to the queue, or null in time. */
	public String[] nextPost(long millis) throws InterruptedException {
		return posted.poll(millis, TimeUnit.MILLISECONDS);
	}

	public void stop() throws IOException {
		server.close();
	}

	/** One request a connection (HTTP/1.1 with Connection: close). */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String[] request = in.readLine().split(" ");
			String device = null;
			int length = 0;
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				String name = line.substring(0, line.indexOf(':')).trim();
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (name.equalsIgnoreCase("SLDeviceID")) {
					device = value;
				} else if (name.equalsIgnoreCase("Content-Length")) {
					length = Integer.parseInt(value);
				}
			}
			char[] body = new char[length];
			for (int read = 0; read < length;) {
				read += in.read(body, read, length - read);
			}
			handle(request[0], request[1], device, new String(body), s.getOutputStream());
		} catch (Exception e) {
			// the phone went away
		}
	}

	private void handle(String method, String path, String device, String body, OutputStream out)
			throws IOException, InterruptedException {
		// paths under the application URL are /apps/<appId>/<call>
		String[] parts = path.split("/", 4);
		String call = parts.length == 4 && "apps".equals(parts[1]) ? parts[3] : "";
		if ("/dd.xml".equals(path)) {
			reply(out, 200, "Application-URL: " + base() + "apps/\r\n", "<root/>");
		} else if ("info".equals(call)) {
			reply(out, 200, "", "{\"widgetInfo\":{\"Status\":\"" + status + "\"}}");
		} else if ("connect".equals(call) && device != null) {
			if (connectStatus == 200) {
				pushed.putIfAbsent(device, new LinkedBlockingQueue<>());
			}
			reply(out, connectStatus, "", "");
		} else if ("disconnect".equals(call) && device != null) {
			pushed.remove(device);
			reply(out, 200, "", "");
		} else if ("queue".equals(call) && "POST".equals(method)) {
			posted.add(new String[] { device, body });
			reply(out, 200, "", "");
		} else if (call.startsWith("queue/device/")) {
			BlockingQueue<String> queue = pushed.get(call.substring("queue/device/".length()));
			String message = queue == null ? null : queue.poll(1, TimeUnit.SECONDS);
			reply(out, queue == null ? 404 : message == null ? 408 : 200, "", message == null ? "" : message);
		} else {
			reply(out, 404, "", "");
		}
	}

	private static void reply(OutputStream out, int code, String headers, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Status") + "\r\n" + headers
				+ "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}
}
