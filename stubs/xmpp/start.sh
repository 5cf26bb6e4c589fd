#!/usr/bin/env bash
# The chat server's setup for tests: starts prosody (Debian's package `prosody`) with
# prosody.cfg.lua beside this file, listening on 127.0.0.1:5222. Does nothing when a server
# already answers there; prints "started PID" when it started one. Run from anywhere.
set -eu
cd "$(dirname "$0")/../.."
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
up && exit 0
command -v prosody > /dev/null || { echo "prosody is not installed: apt-get install prosody" >&2; exit 1; }
mkdir -p target/xmpp/data
prosody --config "$PWD/stubs/xmpp/prosody.cfg.lua" > target/xmpp/prosody.out 2>&1 < /dev/null &
pid=$!
for i in $(seq 100); do
    if up; then echo "started $pid"; exit 0; fi
    sleep 0.1
done
echo "prosody did not start: see target/xmpp/prosody.out" >&2
exit 1
