package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.models.cloudt.CloudBean;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in server for a test and points the app at it through its private-cloud setting: a
 * CloudBean entry for 127.0.0.1:port (no SSL), selected. One server per class loader, so its port and
 * the app's cached cloud list stay in step; each test starts from fresh seeded state.
 */
public class StubServerRule extends ExternalResource {

    private static StubServer sServer;

    public ServerState state;

    @Override
    protected void before() throws Throwable {
        state = ServerState.seeded();
        serve(state);
    }

    /** The class loader's one server, now answering from state, with the app pointed at it. */
    public static StubServer serve(ServerState state) throws java.io.IOException {
        if (sServer == null) {
            sServer = new StubServer(ServerState.seeded()).start(0);
        }
        sServer.reset(state);
        pointApp(sServer);
        return sServer;
    }

    @Override
    protected void after() {
        noProxy();
    }

    /**
     * Points the app at the server under another site (http): that private-cloud entry selected, and the
     * device's HTTP proxy set to this machine, where the server answers whatever site is asked.
     */
    public static void pointAppAs(String site) {
        CloudBean.CloudHelper.getInstance().addCloud(new CloudBean(site, site, false), true);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
    }

    public static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public StubServer server() {
        return sServer;
    }

    /** Selects the server as the app's private cloud (adding the entry the first time). */
    public static void pointApp(StubServer server) {
        CloudBean.CloudHelper helper = CloudBean.CloudHelper.getInstance();
        if (helper.selectCloudByUrl(server.url()) == null) {
            helper.addCloud(new CloudBean("stand-in server", server.site(), false), true);
        }
    }
}
