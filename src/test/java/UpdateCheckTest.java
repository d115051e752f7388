import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check's read of the remote version, on a version.xml served from this machine.
 */
class UpdateCheckTest {

	@Test
	void readsTheServedVersionAndNothingWhenNoneIsServed() throws Exception {
		// Port 0 lets the system choose a free port, read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/versions/version.xml", exchange -> {
			byte[] body = "<?xml version=\"1.0\"?><versions><version>2.2.4.0</version></versions>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("2.2.4.0", new XmlConfig().queryXmlString(url + "/versions/version.xml", "//version"));
			// An unserved path gets a 404, for which the read gives null.
			assertNull(new XmlConfig().queryXmlString(url + "/missing.xml", "//version"));
		} finally {
			// In finally so the server stops even when an assertion fails.
			server.stop(0);
		}
	}
}
