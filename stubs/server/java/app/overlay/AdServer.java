// Stand-in for the ad server: an HTTP server on 127.0.0.1 that answers /app/list.jsp with the Base64 of
// the folder's list.xml (where $SERVER stands for this server's address) and serves the folder's other files.
package app.overlay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class AdServer
{
	public static final String SAMPLE = "stubs/server/data";

	private final HttpServer server;
	private final File folder;

	public AdServer(File folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String address()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/app/list.jsp"))
		{
			String config = Files.readString(new File(folder, "list.xml").toPath()).replace("$SERVER", address());
			body = Base64.getEncoder().encode(config.getBytes(StandardCharsets.UTF_8));
		}
		else
		{
			File file = new File(folder, path);
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			if (body != null) out.write(body);
		}
	}
}
