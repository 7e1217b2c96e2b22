// Stand-in for the app's backend, for tests and local runs: a small HTTP server on 127.0.0.1 that
// answers the ApiService paths with the {code, msg, data} envelope ("0000" = success), keeps its
// state in memory and computes every answer from the requests. Reference data: standin/data.json.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final State state = new State(State.loadData());
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    /** A server on a free port (chosen by start()). */
    public StandInServer() { this(0); }

    /** A server on the given port (0 = a free one). */
    public StandInServer(int port) { this.requestedPort = port; }

    public synchronized StandInServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Router router = new Router(state);
        new AuthRoutes(state).register(router);
        new CommonRoutes(state).register(router);
        new LinkRoutes(state).register(router);
        new PaymentRoutes(state).register(router);
        new MoneyRoutes(state).register(router);
        new TaskRoutes(state).register(router);
        new LetterRoutes(state).register(router);
        server.createContext("/", router::dispatch);
        executor = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
        System.out.println("[standin] listening on " + url());
        return this;
    }

    /** "http://127.0.0.1:PORT/", the base URL for the app (system property api.base.url). */
    public String url() {
        if (server == null) throw new IllegalStateException("start() the server first");
        return state.baseUrl;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** The last verification code issued (also printed as "[standin] code NNNNNN"), or null before any send-code request. */
    public String lastCode() { return state.lastCode; }

    /** Whether user/register without a link-page name ("code" in the body) answers 5052 (default true). */
    public StandInServer requireLinkPageName(boolean required) { state.requireLinkPageName = required; return this; }

    /** Starts a server (port from the first argument, else a free one), prints its URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
