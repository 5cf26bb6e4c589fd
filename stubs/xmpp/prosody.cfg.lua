-- The chat server's setup for tests: the configuration of prosody (Debian's package), the XMPP
-- server that the app's XmppService reaches at acme.example:5222. start.sh starts it; its data,
-- log and message log go to target/xmpp/.
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$")
local target = here .. "/../../target/xmpp"

data_path = target .. "/data"
plugin_paths = { here }
certificates = here -- none: XmppService connects without TLS
log = { info = target .. "/prosody.log" }
run_as_root = true
daemonize = false
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

-- XmppService connects with security disabled and logs in with SASL over plain TCP.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
modules_enabled = { "roster", "saslauth", "disco" }
modules_disabled = { "s2s" }

-- The members log in at the service name XmppService sets (xmpp.example) ...
VirtualHost "xmpp.example"

-- ... and are addressed at the environment's XMPP domain (acme.example): mod_pscs_relay.lua
-- hands these messages to the same member at xmpp.example and writes them to the message log
-- that the backend stand-in reads.
Component "acme.example" "pscs_relay"
    pscs_login_host = "xmpp.example"
    pscs_message_log = target .. "/messages.log"
