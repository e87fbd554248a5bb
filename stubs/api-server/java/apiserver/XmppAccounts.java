// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

/**
 * Working replacement: creates (or re-keys) a user's XMPP account on the local prosody that
 * scripts/prosody.sh starts. Each new session makes user = usercode, password = sessionid, as
 * IMManager logs in with them. prosodyctl register on an existing user sets the new password.
 */
public class XmppAccounts {
    /** The prosody virtual host (AppConfig.OPENFIRE_NAME of the app); the server sets it. */
    public static volatile String host = "chatservice.example";

    public static void register(String user, String password) {
        try {
            Process p = new ProcessBuilder("prosodyctl", "register", user, host, password)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) System.err.println("prosodyctl register " + user + "@" + host + " failed: " + p.exitValue());
        } catch (Exception e) {
            System.err.println("prosodyctl register " + user + "@" + host + " failed: " + e);
        }
    }
}
