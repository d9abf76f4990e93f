-- Chat server for local runs and tests: Debian's prosody on 127.0.0.1:5222 (virtual host
-- localhost, multi-user chat on conference.localhost, plain login without TLS as Smack 3.2.1 uses).
-- Started by stubs/prosody/start; its data lives under target/prosody.
local here = os.getenv("PROSODY_DIR") or "target/prosody"
data_path = here .. "/data"
log = { info = here .. "/prosody.log" }
daemonize = false
admins = { }
run_as_root = true
prosody_user = "root"
prosody_group = "root"
certificates = here .. "/certs"
plugin_paths = { here .. "/../../stubs/prosody" }
modules_enabled = { "roster", "saslauth", "disco", "private", "vcard", "register", "ping", "bare_stream_error" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
VirtualHost "localhost"
Component "conference.localhost" "muc"
