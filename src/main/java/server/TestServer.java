package server;

/**
 * A speed-test server: its address ("//host" takes https) and the paths, relative to it, of the
 * download, upload, ping and client-IP endpoints.
 */
public class TestServer {
    private final String name;
    private final String server;
    private final String dlURL;
    private final String ulURL;
    private final String pingURL;
    private final String getIpURL;

    public TestServer(String name, String server, String dlURL, String ulURL, String pingURL, String getIpURL) {
        this.name = name;
        this.server = server;
        this.dlURL = dlURL;
        this.ulURL = ulURL;
        this.pingURL = pingURL;
        this.getIpURL = getIpURL;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getDlURL() {
        return dlURL;
    }

    public String getUlURL() {
        return ulURL;
    }

    public String getPingURL() {
        return pingURL;
    }

    public String getGetIpURL() {
        return getIpURL;
    }
}
