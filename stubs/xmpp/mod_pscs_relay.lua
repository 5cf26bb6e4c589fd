-- The chat server's setup for tests: a prosody module for the domain acme.example (see
-- prosody.cfg.lua). A message to NAME@acme.example goes on to NAME@xmpp.example, where the member
-- is logged in (or kept offline for them); each one with a body is written as a JSON line
-- {from, to, body, time} (talk ids, milliseconds) to the message log, which the backend stand-in
-- reads as its archive of the chats.
local jid = require "util.jid";
local json = require "util.json";
local time = require "util.time";

local login_host = module:get_option_string("pscs_login_host");
local message_log = module:get_option_string("pscs_message_log");

local function relay(event)
	local stanza = event.stanza;
	local node, _, resource = jid.split(stanza.attr.to);
	local body = stanza:get_child_text("body");
	if node and body and stanza.attr.type ~= "error" then
		local file = io.open(message_log, "a");
		if file then
			file:write(json.encode({ from = jid.node(stanza.attr.from), to = node, body = body,
				time = math.floor(time.now() * 1000) }), "\n");
			file:close();
		end
	end
	stanza.attr.to = jid.join(node, login_host, resource);
	module:send(stanza);
	return true;
end

module:hook("message/bare", relay);
module:hook("message/full", relay);
