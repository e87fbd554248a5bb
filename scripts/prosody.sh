#!/usr/bin/env bash
# Starts the XMPP server the app chats over (IMManager): Debian's prosody on 127.0.0.1:5222 for one
# virtual host, c2s TLS required, PLAIN allowed (over TLS), stream management (mod_smacks) for the
# message acks. Idempotent; run as root. Usage: scripts/prosody.sh [host]   (default chatservice.example)
# The self-signed certificate is also written as a PKCS12 truststore (password "changeit") to
# /etc/prosody/certs/<host>-trust.p12 for JVMs: -Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=changeit
# Accounts: prosodyctl register <user> <host> <password> (see stubs/api-server/java/apiserver/XmppAccounts.java).
set -e
HOST=${1:-chatservice.example}
CERTS=/etc/prosody/certs
command -v prosody >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody; }
mkdir -p $CERTS /var/lib/prosody /run/prosody /var/log/prosody
if [ ! -s $CERTS/$HOST.crt ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$HOST" -addext "subjectAltName=DNS:$HOST" \
    -keyout $CERTS/$HOST.key -out $CERTS/$HOST.crt 2>/dev/null
fi
if [ ! -s $CERTS/$HOST-trust.p12 ]; then
  keytool -importcert -noprompt -alias "$HOST" -file $CERTS/$HOST.crt -keystore $CERTS/$HOST-trust.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
chown root:prosody $CERTS/$HOST.key $CERTS/$HOST.crt && chmod 640 $CERTS/$HOST.key
chown -R prosody:prosody /var/lib/prosody /run/prosody /var/log/prosody
cat > /etc/prosody/prosody.cfg.lua <<EOF
-- Written by scripts/prosody.sh
admins = { }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "smacks"; "offline"; "posix"; "admin_shell" }
modules_disabled = { "s2s" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
authentication = "internal_hashed"
pidfile = "/run/prosody/prosody.pid"
data_path = "/var/lib/prosody"
log = { info = "/var/log/prosody/prosody.log"; error = "/var/log/prosody/prosody.err" }
VirtualHost "$HOST"
  ssl = { certificate = "$CERTS/$HOST.crt"; key = "$CERTS/$HOST.key" }
EOF
if prosodyctl status >/dev/null 2>&1; then prosodyctl restart >/dev/null; else prosodyctl start >/dev/null; fi
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0; sleep 0.2; done
echo "prosody did not open 127.0.0.1:5222" >&2; exit 1
